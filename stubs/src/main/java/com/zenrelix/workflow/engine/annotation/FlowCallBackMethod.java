// Stand-in for the workflow engine's FlowCallBackMethod: marks a form's flow callback.
package com.zenrelix.workflow.engine.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FlowCallBackMethod {
    String fullName() default "";
}
