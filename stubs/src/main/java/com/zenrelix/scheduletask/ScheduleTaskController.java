// Stand-in for the platform's task scheduler: runs the bean method whose @JsbosTask has the given fullName.
package com.zenrelix.scheduletask;

import com.zenrelix.common.annotation.JsbosTask;
import com.zenrelix.common.base.ActionResult;
import lombok.extern.slf4j.Slf4j;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.util.ClassUtils;
import org.springframework.util.ReflectionUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

@Slf4j
@RestController
@RequestMapping("/api/scheduletask")
public class ScheduleTaskController {

    @Autowired
    private ApplicationContext context;

    @PostMapping("/run")
    public ActionResult<?> run(@RequestParam("fullName") String fullName) {
        for (String name : context.getBeanDefinitionNames()) {
            Class<?> type = context.getType(name, false);
            if (type == null) {
                continue;
            }
            for (Method method : ClassUtils.getUserClass(type).getMethods()) {
                JsbosTask task = method.getAnnotation(JsbosTask.class);
                if (task != null && fullName.equals(task.fullName())) {
                    Object bean = context.getBean(name);
                    log.info("scheduler runs {}.{} ({})", name, method.getName(), fullName);
                    long start = System.currentTimeMillis();
                    ReflectionUtils.invokeMethod(AopUtils.selectInvocableMethod(method, bean.getClass()), bean);
                    Map<String, Object> ran = new LinkedHashMap<>();
                    ran.put("fullName", fullName);
                    ran.put("bean", name);
                    ran.put("method", ClassUtils.getUserClass(type).getName() + "." + method.getName());
                    ran.put("millis", System.currentTimeMillis() - start);
                    return ActionResult.success("执行成功", ran);
                }
            }
        }
        return ActionResult.fail("任务不存在：" + fullName);
    }
}
