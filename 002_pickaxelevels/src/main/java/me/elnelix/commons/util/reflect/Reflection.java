// Stands in for Reflection of the maker's unpublished commons library: reflective look-ups and calls.
package me.elnelix.commons.util.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Each helper turns the checked reflection exceptions into an unchecked IllegalStateException that
 * keeps the original as its cause, so callers need no try blocks.
 */
public final class Reflection {

    private Reflection() {}

    public static Class<?> getClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        try {
            // Finds public methods only, including inherited ones, and needs the exact parameter
            // types.
            return clazz.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object invokeMethod(Method method, Object target, Object... args) {
        try {
            // target is null for static methods. An exception thrown by the called method arrives
            // wrapped in InvocationTargetException and then in IllegalStateException.
            return method.invoke(target, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object newInstance(Class<?> clazz) {
        try {
            // Needs a public no-argument constructor.
            return clazz.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void setAccessible(Method method, boolean accessible) {
        method.setAccessible(accessible);
    }
}
