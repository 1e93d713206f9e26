package reflect;

import java.lang.reflect.Method;

/**
 * A static method call by name: forName(class).method(name, types).invoke(args). Failures give
 * an unsuccessful InvokeResult instead of an exception.
 */
public final class Reflection {
    private final String className;
    private String methodName;
    private Class<?>[] parameterTypes;

    private Reflection(String className) {
        this.className = className;
    }

    public static Reflection forName(String className) {
        return new Reflection(className);
    }

    public Reflection method(String name, Class<?>... parameterTypes) {
        this.methodName = name;
        this.parameterTypes = parameterTypes;
        return this;
    }

    /**
     * Calls the method with no receiver; a missing class or method, or an exception thrown by the
     * method, gives success false.
     */
    public InvokeResult invoke(Object... args) {
        try {
            Method method = Class.forName(className).getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return new InvokeResult(true, method.invoke(null, args));
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return new InvokeResult(false, null);
        }
    }
}
