/*
 * Marker annotation with no elements, limited to fields and kept at runtime so reflection can read
 * it.
 */
package com.baidu.haokan.widget.recyclerview.multilayout;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface FieldBinding {
}
