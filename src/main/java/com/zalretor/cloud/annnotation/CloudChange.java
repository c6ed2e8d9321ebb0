/*
 * Marks single-parameter handler methods for Cloud; runtime retention is required because Cloud
 * finds them by reflection.
 */
package com.zalretor.cloud.annnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CloudChange {

    String[] keys() default {""};
}
