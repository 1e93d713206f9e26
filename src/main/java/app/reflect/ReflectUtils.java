package app.reflect;

import android.os.Build;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;

public class ReflectUtils {

    /**
     * 通用动态代理创建方法（类型安全版）
     *
     * @param interfaceClass 目标接口的Class对象
     * @param handler        自定义的InvocationHandler
     * @param <T>            代理接口类型
     * @return 类型安全的代理对象
     */
    public static <T> T createProxy(Class<T> interfaceClass, InvocationHandler handler) {
        // A null handler gives a null proxy instead of an exception.
        if (handler==null){
            return null;
        }
        // The proxy is defined in this class's loader, so interfaceClass must be visible from it.
        return interfaceClass.cast(Proxy.newProxyInstance(
                ReflectUtils.class.getClassLoader(),
                new Class<?>[]{interfaceClass},
                handler
        ));
    }

    /**
     * 通用包含检查（含调试构建增强）
     *
     * @param set        目标白名单集合
     * @param identifier 要检查的标识符
     * @return 是否包含（debug环境允许:dev变体）
     */
    public static boolean containsOrDebugVariant(Collection<String> set, String identifier) {
        // On eng and userdebug builds an entry with ":dev" appended also matches, so "abc" is
        // accepted when the set holds "abc:dev".
        return set.contains(identifier) ||
                (isDebugBuild() && set.contains(identifier + ":dev"));
    }

    private static boolean isDebugBuild() {
        return "eng".equals(Build.TYPE) ||
                "userdebug".equals(Build.TYPE);
    }

    /**
     * 创建一个基于反射的转发 InvocationHandler。
     * <p>
     * 无论 proxy 被赋值给哪个接口，调用都会被原样转发到 target 对象的对应方法上。
     * </p>
     *
     * @param target 实际要执行方法的对象
     * @return 一个 InvocationHandler 实例
     */
    public static InvocationHandler forwardingHandler(final Object target) {
        if (target==null){
            return null;
        }
        // Returns null for a null target, which createProxy then turns into a null proxy.
        return new ForwardingHandler(target);
    }

    /**
     * 内部类：实现基于反射的方法转发
     */
    private static class ForwardingHandler implements InvocationHandler {
        private final Object target;

        public ForwardingHandler(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // The method is looked up again through the target's own loader, so the target may
            // implement a same-named interface loaded by a different loader than the proxy's.
            ClassLoader classLoader = target.getClass().getClassLoader();
            // The target must be an instance of the resolved declaring class, or invoke fails with
            // an IllegalArgumentException, which is not wrapped here.
            try {
                // 获取目标类的 Method 对象
                Method targetMethod = resolveMethod(method, classLoader);
                // 调用目标方法
                return targetMethod.invoke(target, args);
            } catch (InvocationTargetException e) {
                // 抛出目标方法抛出的异常
                throw e.getTargetException();
            } catch (ReflectiveOperationException e) {
                // 包装其他反射异常
                throw new RuntimeException("Reflection failed for method " + method, e);
            }
        }
    }

    /**
     * 根据传入的 Method 参考，在目标 ClassLoader 中解析对应的 Method。
     *
     * @param reference   来自代理接口的 Method
     * @param classLoader 目标 ClassLoader
     * @return 目标类中的 Method
     * @throws ClassNotFoundException 如果找不到类
     * @throws NoSuchMethodException  如果找不到方法
     */
    public static Method resolveMethod(Method reference, ClassLoader classLoader)
            throws ClassNotFoundException, NoSuchMethodException {
        // 获取声明该方法的类名
        String className = reference.getDeclaringClass().getName();
        // 在新 ClassLoader 中加载同名类
        Class<?> clazz = Class.forName(className, true, classLoader);
        // 提取参数类型
        Class<?>[] paramTypes = reference.getParameterTypes();
        // 获取对应方法
        return clazz.getDeclaredMethod(reference.getName(), paramTypes);
    }


}
