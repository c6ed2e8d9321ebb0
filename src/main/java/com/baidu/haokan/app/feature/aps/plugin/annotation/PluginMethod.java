/*
 * Marks a method for MethodRegistry. RUNTIME retention lets reflection see the annotation, and
 * methodName must equal the method's own name for it to be registered.
 */
package com.baidu.haokan.app.feature.aps.plugin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.METHOD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface PluginMethod {

    String methodName() default "";

    Class<?>[] parameterTypes() default {};
}
