/*
 * Reflection helpers that turn off access checks with setAccessible so they can create objects,
 * call static methods and read or write fields, including private ones. All field access goes
 * through findField, which searches the object's class and then its superclasses. Most failures
 * are printed and become a null or false result instead of being thrown.
 */
package com.baidu.rm.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {

    /**
     * getDeclaredConstructor also finds private constructors; any failure returns null.
     */
    public static Object newInstance(Class<?> cls, Class<?>[] parameterTypes, Object[] args) {
        Object object = null;
        try {
            Constructor constructor = cls.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            object = constructor.newInstance(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    public static Object invokeStatic(String className, String methodName, Class<?>[] parameterTypes, Object[] args) {
        Object object = null;
        try {
            Method method = Class.forName(className)
                    .getDeclaredMethod(methodName, parameterTypes);
            if (method != null) {
                method.setAccessible(true);
                // The receiver is null, so only a static method succeeds; a null result can also
                // just mean the method returns void or returned null.
                object = method.invoke(null, args);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 设置一个对象的指定成员变量
     */
    public static void setField(Object object, String field, Object value) {
        // object must be non-null: findField calls getClass outside the try, so null throws
        // NullPointerException to the caller.
        Field f = findField(object, field);
        if (f != null) {
            f.setAccessible(true);
            try {
                f.set(object, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets a field like setField; true when the field exists and took the value.
     */
    public static boolean setFieldValue(Object object, String field, Object value) {
        Field f = findField(object, field);
        if (f == null) {
            return false;
        }
        f.setAccessible(true);
        try {
            f.set(object, value);
            return true;
        } catch (Exception e) {
            // A value of the wrong type, for example, returns false here without printing a trace.
            return false;
        }
    }

    /**
     * 获取一个对象的指定成员变量
     */
    public static Object getField(Object object, String field) {
        Field f = findField(object, field);
        if (f != null) {
            f.setAccessible(true);
            try {
                return f.get(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A null result does not tell an absent field apart from a field that holds null.
        return null;
    }

    /**
     * Starts at the runtime class and stops before Object, so a subclass field hides a superclass
     * field of the same name, and fields declared on Object are never found.
     */
    public static Field findField(Object object, String field) {
        Class cls = object.getClass();
        while (cls != Object.class) {
            try {
                return cls.getDeclaredField(field);
            } catch (Exception e) {
                // not declared here, continue with the superclass
            }
            cls = cls.getSuperclass();
        }
        return null;
    }
}
