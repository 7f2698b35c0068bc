/*
 * Marker kept at runtime on types; it needs a single string value and has no default.
 */
package me.mylogo.prisonautominer.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Perm
{
    String value();
}
