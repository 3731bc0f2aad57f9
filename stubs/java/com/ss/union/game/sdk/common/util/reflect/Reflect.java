// Stand-in for the ss.union game SDK (not served): fluent reflection over a class or an object.
package com.ss.union.game.sdk.common.util.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class Reflect {
    private final Class<?> type;
    private final Object object;

    private Reflect(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    /** Throws ReflectException when the class cannot be loaded. */
    public static Reflect onClass(String name) {
        try {
            return new Reflect(Class.forName(name), null);
        } catch (Throwable e) {
            throw new ReflectException("class not found: " + name, e);
        }
    }

    public static Reflect on(Object object) {
        return new Reflect(object == null ? Object.class : object.getClass(), object);
    }

    /**
     * Calls the first method of that name (public or declared up the hierarchy) whose parameters
     * accept the arguments. A void or null result keeps the current target, so calls chain.
     */
    public Reflect call(String name, Object... args) {
        Object[] values = args == null ? new Object[0] : args;
        Method method = findMethod(name, values);
        try {
            method.setAccessible(true);
            Object target = Modifier.isStatic(method.getModifiers()) ? null : object;
            Object result = method.invoke(target, values);
            if (method.getReturnType() == void.class) {
                return this;
            }
            return on(result);
        } catch (InvocationTargetException e) {
            throw new ReflectException("call failed: " + name, e.getCause());
        } catch (Throwable e) {
            throw new ReflectException("call failed: " + name, e);
        }
    }

    /** Wraps the value of a field found on the target's class or one of its superclasses. */
    public Reflect field(String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return on(f.get(Modifier.isStatic(f.getModifiers()) ? null : object));
            } catch (NoSuchFieldException ignored) {
            } catch (Throwable e) {
                throw new ReflectException("field read failed: " + name, e);
            }
        }
        throw new ReflectException("no field " + name + " on " + type.getName(), null);
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    private Method findMethod(String name, Object[] args) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && accepts(m.getParameterTypes(), args)) {
                    return m;
                }
            }
        }
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && accepts(m.getParameterTypes(), args)) {
                return m;
            }
        }
        throw new ReflectException("no method " + name + " on " + type.getName(), null);
    }

    private static boolean accepts(Class<?>[] params, Object[] args) {
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            Class<?> p = wrap(params[i]);
            if (args[i] == null) {
                if (params[i].isPrimitive()) {
                    return false;
                }
            } else if (!p.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> c) {
        if (!c.isPrimitive()) {
            return c;
        }
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == char.class) return Character.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        return Void.class;
    }
}
