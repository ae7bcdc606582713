/*
 * Marks a handler class for InvoiceStrategyManager, which reads it by reflection at runtime. type
 * has no default and picks the BEFORE or AFTER stage; order sorts handlers within that stage
 * ascending.
 */
package com.zenrelix.ecs.strategy.validate.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 发票校验切面注解
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface InvoiceValidateAspect {
    /**
     * 执行顺序，数字越小越先执行
     */
    int order() default 0;

    /**
     * 切面类型：before-前置处理，after-后置处理
     */
    AspectType type();

    enum AspectType {
        BEFORE,
        AFTER
    }
}
