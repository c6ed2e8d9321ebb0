/*
 * Marks a field so that BaseRecyclerAdapter finds it by reflection and calls resolveAnnotatedType.
 * Runtime retention lets getAnnotation see the mark; it counts only on public fields.
 */
package com.baidu.haokan.app.feature.search.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ItemType {
}
