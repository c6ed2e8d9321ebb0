/*
 * Marks methods that native code calls; the mark is kept in class files but is not visible through
 * reflection at run time.
 */
package tv.danmaku.ijk.media.uhplayer.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 如果方法要被Native代码调用，则进行注解.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface CalledByNative {
    String value() default "";
}
