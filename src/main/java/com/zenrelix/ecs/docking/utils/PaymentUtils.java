/*
 * Lets the service that owns a payment's source document update that document. It loads the
 * payment record by id and lower-cases the first letter of the record's enCode to get a Spring
 * bean name, so "EcsRecordsService" becomes "ecsRecordsService". It then calls that bean's
 * updatePaymentStateById method by reflection, passing the record's sourceId.
 */
package com.zenrelix.ecs.docking.utils;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.zenrelix.common.util.context.SpringContext;
import com.zenrelix.ecs.entity.EcsPaymentRecordsEntity;
import com.zenrelix.ecs.service.EcsPaymentRecordsService;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.ReflectionUtils;

@Component
public class PaymentUtils {

    private static final Logger log = LoggerFactory.getLogger(PaymentUtils.class);

    @Autowired
    private EcsPaymentRecordsService paymentRecordsService;

    public void event(String id) {
        EcsPaymentRecordsEntity paymentRecordsEntity = paymentRecordsService.getInfo(id);
        // An unknown payment id does nothing and raises no error.
        if (paymentRecordsEntity != null) {
            // 获取Service实例
            String sourceId = paymentRecordsEntity.getSourceId();
            String enCode = paymentRecordsEntity.getEnCode();
            String serviceName = StrUtil.lowerFirst(enCode);
            String methodName = "updatePaymentStateById";
            Object bean = SpringContext.getBean(serviceName);
            // When no bean is found under the derived name, the call is skipped without logging.
            if (ObjectUtil.isNotEmpty(bean)) {
                // 使用反射找到方法
                Class<?> clazz = bean.getClass();
                // The method is looked up by the runtime class of sourceId, which is String here,
                // so the target must declare updatePaymentStateById(String).
                Method method = ReflectionUtils.findMethod(clazz, methodName, sourceId.getClass());
                // 检查方法是否存在
                if (ObjectUtil.isEmpty(method)) {
                    log.error("Method updatePaymentStateById not found in bean {}", serviceName);
                    return;
                }
                // ReflectionUtils.invokeMethod rethrows failures of the target method as unchecked
                // exceptions. They are logged here and swallowed, so event never propagates them.
                try {
                    // 使用反射调用方法
                    ReflectionUtils.invokeMethod(method, bean, sourceId);
                } catch (Exception e) {
                    log.error("Error occurred while invoking method updatePaymentStateById", e);
                    e.printStackTrace();
                }
            }
        }
    }
}
