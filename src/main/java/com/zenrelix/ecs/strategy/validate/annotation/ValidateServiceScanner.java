/*
 * Lists the classes of the Spring beans marked with ValidateService. Spring's lookup may match
 * through a bean's target type or factory method, so each bean's runtime class is checked again,
 * and only classes that carry the annotation themselves are kept.
 */
package com.zenrelix.ecs.strategy.validate.annotation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * ValidateService注解扫描类
 *
 */
@Component
public class ValidateServiceScanner {

  @Autowired
  private ApplicationContext applicationContext;

  public List<Class<?>> getAnnotatedClasses() {
    List<Class<?>> annotatedClasses = new ArrayList<>();

    // 获取所有被ValidateService注解标记的bean
    Map<String, Object> beans = applicationContext.getBeansWithAnnotation(ValidateService.class);

    // 遍历所有bean，获取它们的类对象，并检查它们实际上是否都被注解标记
    beans.forEach((name, bean) -> {
      Class<?> beanClass = bean.getClass();
      if (beanClass.isAnnotationPresent(ValidateService.class)) {
        annotatedClasses.add(beanClass);
      }
    });

    // A new list each call, empty when no bean matches.
    return annotatedClasses;
  }

}
