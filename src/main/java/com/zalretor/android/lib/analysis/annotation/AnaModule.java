/*
 * Runtime-retained annotation for types, carrying optional name and type strings that both default
 * to empty.
 */
package com.zalretor.android.lib.analysis.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface AnaModule {
    String name() default "";

    String type() default "";
}
