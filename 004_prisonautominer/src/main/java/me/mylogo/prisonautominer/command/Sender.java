/*
 * Marker kept at runtime on types that names a SenderType; when the element is left out it reads
 * as ANY.
 */
package me.mylogo.prisonautominer.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Sender
{
    SenderType sender() default SenderType.ANY;
}
