/*
 * Wraps one reflectively found method and lets callers invoke it, even when it is not public.
 */
package reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RefMethod {
    private final Method method;

    private RefMethod(Method method) {
        this.method = method;
    }

    /**
     * getDeclaredMethod finds only methods declared on this exact class, not inherited ones, and
     * the parameter types must match exactly.
     */
    public static RefMethod of(Class<?> type, String name, Class<?>... parameterTypes) {
        try {
            Method method = type.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return new RefMethod(method);
        } catch (Throwable e) {
            // Any lookup failure yields null rather than an exception, so every caller must check
            // the result before using it.
            return null;
        }
    }

    public Object callWithException(Object receiver, Object... args) throws Throwable {
        try {
            return method.invoke(receiver, args);
        } catch (InvocationTargetException e) {
            // Rethrowing the cause lets callers see the invoked method's own exception rather than
            // the reflection wrapper.
            throw e.getCause();
        }
    }
}
