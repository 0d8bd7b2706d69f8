package onyx.framework.localization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the string bundle of a class, e.g. "core/comm" for the file core/comm.properties on the
 * class path.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LanguageResourceKey {
    /**
     * Slashes become dots at lookup; runtime retention lets getAnnotation find it.
     */
    String value();
}
