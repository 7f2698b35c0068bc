/*
 * Marker kept at runtime on fields, with an optional string value that defaults to empty.
 */
package me.mylogo.prisonautominer.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Inject
{
    String value() default "";
}
