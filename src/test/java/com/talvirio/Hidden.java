/*
 * Reflection helpers that reach private methods and fields by name.
 */
package com.talvirio;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Test helper: reaches a private step or field, for the steps after a decryption the tests cannot produce. */
public final class Hidden {
    public static Object call(Object target, String name, Object... args) throws Exception {
        // Searches from the runtime class up through its superclasses and invokes the first method
        // that matches both name and argument count; overloads with the same arity are not told
        // apart.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    method.setAccessible(true);
                    return method.invoke(target, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    public static void set(Object target, String name, Object value) throws Exception {
        // Looks only at the target's own class, so a field declared in a superclass throws
        // NoSuchFieldException.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
