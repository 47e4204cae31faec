/*
 * Invokes a method by name through reflection, searching from the object's own class up through
 * its superclasses.
 */
package com.ss.android.event;

import java.lang.reflect.Method;

public class ReflectUtils {

    /**
     * Calls the named method that takes as many arguments as given, looked up on the object's class
     * and its superclasses, whatever its visibility.
     */
    public static Object invokeMethod(Object target, String methodName, Object[] args) throws Exception {
        int count = args == null ? 0 : args.length;
        for (Class<?> clz = target.getClass(); clz != null; clz = clz.getSuperclass()) {
            for (Method method : clz.getDeclaredMethods()) {
                // Only name and argument count are matched, so a subclass method wins over a
                // superclass one, and among same-count overloads whichever getDeclaredMethods
                // lists first is called.
                if (method.getName().equals(methodName) && method.getParameterTypes().length == count) {
                    method.setAccessible(true);
                    return method.invoke(target, args);
                }
            }
        }
        // Reached when no class in the chain has a match; null args count as zero arguments.
        throw new NoSuchMethodException(methodName);
    }
}
