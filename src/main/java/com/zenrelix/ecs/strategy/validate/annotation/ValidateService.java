/*
 * Marks a strategy class. InvoiceStrategyManager reads only ruleType, which defaults to ALWAYS,
 * and finds the matching rule by the class's simple name, not by value.
 */
package com.zenrelix.ecs.strategy.validate.annotation;

import com.zenrelix.ecs.strategy.validate.enums.RuleType;
import com.zenrelix.ecs.strategy.validate.enums.ValidateCustomizableType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 有注解验证service类
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ValidateService {

  String value();

  /**
   * 功能规则：总是执行、条件执行、抛出异常或警告
   */
  RuleType ruleType() default RuleType.ALWAYS;

  /**
   * 是否可以在企业设置修改，YES可以修改，NO不可以修改
   */
  ValidateCustomizableType customizableType() default ValidateCustomizableType.NO;

}
