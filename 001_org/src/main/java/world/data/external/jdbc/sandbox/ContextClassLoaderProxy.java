/*
 * Wraps an object in a JDK dynamic proxy for one interface, so each call runs with a chosen class
 * loader as the thread's context class loader and the previous loader is put back afterwards.
 * invoke finds the delegate's matching public method and calls it. Interface results that the
 * predicate accepts are wrapped again with the same loader and predicate, so whole call chains
 * stay covered. unwrap and unwrapClassLoader read the handler's fields back from a proxy built
 * here.
 */
package world.data.external.jdbc.sandbox;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import lombok.Value;

/**
 * <p>
 * Provides a dynamic proxy that allow a ContextClassLoader to be set on the calling thread for
 * the duration of a delegate call.
 */
class ContextClassLoaderProxy implements InvocationHandler {

    @Value
    private static class Key {
        Class<?> clazz;
        Method   method;
    }

    /**
     * Shared by all proxies, so the reflective lookup and setAccessible run once per key.
     */
    private static final Map<Key, Method> CACHE = new ConcurrentHashMap<>();

    private final Object                 delegate;
    private final Class<?>               clazz;
    private final ClassLoader            classLoader;
    private final Predicate<Class<?>>    returnTypesToWrap;

    /**
     * A null delegate gives null, which lets null results pass through unwrapped. The proxy is
     * defined in the interface's own loader, so the interface must be visible there.
     */
    static <T> T wrap(Object delegate, Class<T> interfaceType, ClassLoader classLoader, Predicate<Class<?>> returnTypesToWrap) {
        if (delegate == null) {
            return null;
        }
        if (!interfaceType.isInterface()) {
            throw new IllegalArgumentException("Must be an interface: " + interfaceType.getName());
        }
        return interfaceType.cast(Proxy.newProxyInstance(interfaceType.getClassLoader(), new Class<?>[] { interfaceType },
                new ContextClassLoaderProxy(delegate, classLoader, returnTypesToWrap)));
    }

    static Object unwrap(Object proxy) {
        return ((ContextClassLoaderProxy) Proxy.getInvocationHandler(proxy)).delegate;
    }

    static ClassLoader unwrapClassLoader(Object proxy) {
        return ((ContextClassLoaderProxy) Proxy.getInvocationHandler(proxy)).classLoader;
    }

    private ContextClassLoaderProxy(Object delegate, ClassLoader classLoader, Predicate<Class<?>> returnTypesToWrap) {
        this.delegate = Objects.requireNonNull(delegate, "delegate");
        this.clazz = delegate.getClass();
        this.classLoader = Objects.requireNonNull(classLoader, "classLoader");
        this.returnTypesToWrap = Objects.requireNonNull(returnTypesToWrap, "returnTypesToWrap");
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Looks the method up by name and parameter types on the delegate's runtime class; a
        // missing method surfaces as a RuntimeException around NoSuchMethodException.
        final Method impl = CACHE.computeIfAbsent(new Key(clazz, method), ignored -> {
            try {
                final Method implMethod = clazz.getMethod(method.getName(), method.getParameterTypes());
                // The implementing class may not be public
                implMethod.setAccessible(true);
                return implMethod;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            }
        });
        Object result;
        final Thread thread = Thread.currentThread();
        // Saved before switching so the finally block can restore it even when the call throws.
        final ClassLoader oldClassLoader = thread.getContextClassLoader();
        try {
            thread.setContextClassLoader(classLoader);
            try {
                result = impl.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                // Rethrows the delegate's own exception, such as an SQLException, instead of the
                // reflective wrapper.
                throw e.getCause();
            }
            Class<?> returnType;
            // For example, Connection.createStatement, whose declared return type is Statement, is
            // wrapped when the predicate accepts Statement; a rejected or non-interface return
            // type comes back as is.
            if (result == null || !(returnType = method.getReturnType()).isInterface()
                    || !returnTypesToWrap.test(returnType)) {
                return result;
            }
            // Wrap the result so any calls made on this object are also wrapped
            return wrap(result, returnType, classLoader, returnTypesToWrap);
        } finally {
            thread.setContextClassLoader(oldClassLoader);
        }
    }

}
