/*
 * Fluent reflection wrapper that pairs a Class with an optional target object. reflect loads a
 * class and holds no object, and newInstance calls the no-argument constructor. method invokes a
 * matching public method on the held object and wraps its result, so calls can chain, for example
 * reflect(name).newInstance().method("init", ctx). Every failure is rethrown as an
 * IllegalStateException.
 */
package com.talvirio.common.utils;

import java.lang.reflect.Method;

/**
 * Loads a class by name, creates it and calls its methods by name. Any failure throws.
 */
public class ReflectUtils {
    private final Class<?> type;
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectUtils reflect(String className) {
        try {
            return new ReflectUtils(Class.forName(className), null);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public ReflectUtils newInstance() {
        try {
            return new ReflectUtils(type, type.getDeclaredConstructor().newInstance());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Calls the public method of that name whose parameters take the arguments, a wrapper standing
     * for its primitive.
     */
    public ReflectUtils method(String name, Object... args) {
        // getMethods includes inherited public methods; the first one whose name and arguments fit
        // is called, so among overloads the choice follows reflection order.
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                try {
                    // The object is null straight after reflect, so only static methods can be
                    // called until newInstance has run.
                    Object result = method.invoke(object, args);
                    return new ReflectUtils(result == null ? Object.class : result.getClass(), result);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("No method " + name + " in " + type.getName());
    }

    private static boolean accepts(Class<?>[] params, Object[] args) {
        if (params.length != args.length) return false;
        for (int i = 0; i < params.length; i++) {
            // A primitive parameter is checked through its wrapper, for example int as Integer,
            // because varargs arrive boxed.
            Class<?> param = params[i].isPrimitive()
                    ? java.lang.invoke.MethodType.methodType(params[i]).wrap().returnType() : params[i];
            // A null argument fits any reference parameter but no primitive one.
            if (args[i] == null ? params[i].isPrimitive() : !param.isInstance(args[i])) return false;
        }
        return true;
    }
}
