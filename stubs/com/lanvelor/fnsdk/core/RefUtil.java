/* Stand-in for the SDK core's reflection helper: calls a static method by name. */
package com.lanvelor.fnsdk.core;

public class RefUtil {
    public static Object invokeStatic(Class<?> cls, String name, Class<?>[] types, Object[] args) throws Exception {
        return cls.getMethod(name, types).invoke(null, args);
    }
}
