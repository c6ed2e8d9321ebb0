// Stands in for Lancet's @Proxy (me.ele.lancet): the annotation that its Gradle plugin reads to weave
// hooks into other classes at build time. This build has no weaving step, so the hook classes stay
// plain classes and nothing reads this annotation.
package me.ele.lancet.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;



@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Proxy {
    String value();

    boolean globalProxyClass() default false;
}
