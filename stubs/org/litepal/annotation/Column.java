// Stand-in for LitePal's @Column (LitePal is not served by the registries): marks how a field of a
// DataSupport model maps to its table column. The stand-in's table mapper reads ignore, unique,
// nullable and defaultValue.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    boolean nullable() default true;

    boolean unique() default false;

    String defaultValue() default "";

    boolean ignore() default false;
}
