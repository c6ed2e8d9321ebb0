/*
 * Marker annotation for fields, kept at runtime so it can be read through reflection.
 */
package com.baidu.fc.sdk.download2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectField {
}
