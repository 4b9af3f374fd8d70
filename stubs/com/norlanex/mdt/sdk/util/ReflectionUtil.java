// Replacement for the AdTiming SDK's reflection helper (com.norlanex.mdt.sdk.util; the SDK is not
// served by any registry): calls a named method by reflection, matching on name and argument count.
package com.norlanex.mdt.sdk.util;

import java.lang.reflect.Method;

public final class ReflectionUtil {
    private ReflectionUtil() {
    }

    public static Object invokeStaticMethodFromLocal(String className, String methodName, Object[] args)
            throws Exception {
        return invoke(Class.forName(className), null, methodName, args);
    }

    public static Object invokeInstanceMethod(Object target, String methodName, Object[] args) throws Exception {
        return invoke(target.getClass(), target, methodName, args);
    }

    private static Object invoke(Class<?> cls, Object target, String methodName, Object[] args) throws Exception {
        int count = args == null ? 0 : args.length;
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(methodName) && m.getParameterTypes().length == count) {
                    m.setAccessible(true);
                    return m.invoke(target, args);
                }
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + methodName);
    }
}
