package app.push2;

import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reaches hidden platform members. Every call returns null instead of throwing when the class,
 * member or call fails. Methods are matched by name and arguments, with boxed arguments standing
 * for primitive parameters, e.g. (Integer, Integer, String) for checkOpNoThrow(int, int, String).
 */
public class ReflectUtils {

    public static Object getStaticField(Class<?> cls, String name) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Also calls a static method when given an instance of its class.
     */
    public static Object invokeMethod(Object target, String name, Object... args) {
        try {
            return findMethod(target.getClass(), name, args).invoke(target, args);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Object invokeStatic(String className, String name, Object... args) {
        try {
            return findMethod(Class.forName(className), name, args).invoke(null, args);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Searches the class and its superclasses, so private and inherited methods are found too.
     */
    private static Method findMethod(Class<?> cls, String name, Object[] args) throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // wrap() turns a primitive type into its box, e.g. int into Integer.
            Class<?> type = MethodType.methodType(types[i]).wrap().returnType();
            if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
