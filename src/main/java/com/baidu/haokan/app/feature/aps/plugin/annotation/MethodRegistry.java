/*
 * Answers whether a class declares a method marked with PluginMethod whose annotation repeats both
 * that method's name and its parameter types. The first query for a class scans its declared
 * methods (not inherited ones) once and caches the accepted name and parameter pairs in a
 * MethodClassCache. Later queries only look up that cache. Scanning and lookup both run under the
 * registry's lock, which guards the shared HashMap. Parameter lists are compared with
 * parametersMatch, which treats null and an empty array as the same.
 */
package com.baidu.haokan.app.feature.aps.plugin.annotation;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MethodRegistry {

    public static MethodRegistry instance = new MethodRegistry();

    public Map<Class<?>, MethodClassCache> methodCache = new HashMap<>();

    private MethodRegistry() {
    }

    public static MethodRegistry getInstance() {
        // The instance is created eagerly, so this branch only builds a new registry if the public
        // field has been set to null.
        if (instance == null) {
            synchronized (MethodRegistry.class) {
                if (instance == null) {
                    instance = new MethodRegistry();
                }
            }
        }
        return instance;

    }

    /**
     * Each class is scanned only once. scanMethods always stores an entry, even an empty one, so a
     * class with no annotated methods is not scanned again.
     */
    private synchronized void ensureScanned(Class<?> clazz) {
        if (!methodCache.containsKey(clazz)) {
            scanMethods(clazz);
        }
    }

    private void scanMethods(Class<?> clazz) {
        MethodClassCache cache = new MethodClassCache(clazz);
        Method[] methods = clazz.getDeclaredMethods();
        if (methods != null) {
            for (Method method : methods) {
                if (method.isAnnotationPresent(PluginMethod.class)) {
                    PluginMethod pm = method.getAnnotation(PluginMethod.class);
                    if (pm == null) {
                        continue;
                    }
                    // Example: @PluginMethod(methodName = "play", parameterTypes = {String.class})
                    // on play(String) is kept. The same annotation on play(int) is ignored, and so
                    // is one left with the default empty name.
                    boolean methodMatched = TextUtils.equals(method.getName(), pm.methodName());
                    Class<?>[] paramTypes = method.getParameterTypes();
                    boolean paramMatched = parametersMatch(paramTypes, pm.parameterTypes());
                    if (methodMatched && paramMatched) {
                        cache.addMethod(pm.methodName(),
                                new MethodKey(pm.methodName(), pm.parameterTypes()));
                    }
                }
            }
        }
        methodCache.put(clazz, cache);
    }

    /**
     * 判断 clazz 中是否有带 PluginMethod 注解且方法名与参数类型都匹配的方法
     */
    public synchronized boolean hasMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes) {
        ensureScanned(clazz);

        // Example: after the play(String) entry above, hasMethod(cls, "play", new
        // Class[]{String.class}) returns true. Passing null returns false, because null only
        // equals an empty list.
        MethodClassCache cache = methodCache.get(clazz);
        if (cache != null) {
            return cache.matches(methodName, parameterTypes);
        }
        return false;
    }

    public static boolean parametersMatch(Class<?>[] left, Class<?>[] right) {
        // Example: a no-argument method annotated with the default parameterTypes {} matches a
        // query that passes null. In every other case Arrays.equals needs the same length and the
        // same classes in the same order, and two nulls also count as equal.
        if (left != null && left.length == 0 && right == null) {
            return true;
        }
        if (right != null && right.length == 0 && left == null) {
            return true;
        }
        return Arrays.equals(left, right);
    }

    public static class MethodClassCache {
        public Class<?> mClass;
        public Map<String, List<MethodKey>> mMap;

        public MethodClassCache(Class<?> clazz) {
            this.mClass = clazz;
            this.mMap = new HashMap<>();
        }

        /**
         * Several entries can share one name, as overloads do, so each name maps to a list. Empty
         * names and null keys are dropped.
         */
        public void addMethod(String methodName, MethodKey methodKey) {
            if (TextUtils.isEmpty(methodName) || methodKey == null) {
                return;
            }
            List<MethodKey> methods = mMap.get(methodName);
            if (methods == null) {
                methods = new ArrayList<>();
                mMap.put(methodName, methods);
            }
            methods.add(methodKey);
        }

        /**
         * Returns true when any entry stored under the name has matching parameters. An empty name
         * always returns false.
         */
        public boolean matches(String methodName, Class<?>[] parameterTypes) {
            if (TextUtils.isEmpty(methodName)) {
                return false;
            }
            List<MethodKey> methods = mMap.get(methodName);
            if (methods != null) {
                for (MethodKey methodKey : methods) {
                    Class<?>[] methodParams = methodKey.getParameterTypes();
                    if (parametersMatch(methodParams, parameterTypes)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public static class MethodKey {
        public String mMethodName;
        public Class<?>[] parameterTypes;

        public MethodKey(String methodName, Class<?>[] parameterTypes) {
            this.mMethodName = methodName;
            this.parameterTypes = parameterTypes;
        }

        public String getMethodName() {
            return mMethodName;
        }

        public Class<?>[] getParameterTypes() {
            return parameterTypes;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null || !(o instanceof MethodKey)) {
                return false;
            }
            MethodKey other = (MethodKey) o;
            // Two keys are equal when their names match and their parameter lists agree under
            // parametersMatch.
            boolean matched = TextUtils.equals(mMethodName, other.getMethodName());
            if (!matched) {
                return false;
            }
            Class<?>[] otherParams = other.getParameterTypes();
            Class<?>[] myParams = parameterTypes;
            return parametersMatch(myParams, otherParams);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }
}
