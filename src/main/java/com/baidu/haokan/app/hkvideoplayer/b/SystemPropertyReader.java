/*
 * Reads Android system properties by calling android.os.SystemProperties.get(String) through
 * reflection, loading the class with the context's class loader. The class is loaded in the
 * constructor and, if that fails, loaded again on the next lookup; any failure is printed and
 * becomes a null result.
 */
package com.baidu.haokan.app.hkvideoplayer.b;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class SystemPropertyReader {

    public Context mContext;
    public Class systemPropertiesClass;

    public SystemPropertyReader(Context context) {
        mContext = context;
        try {
            systemPropertiesClass = context.getClassLoader().loadClass("android.os.SystemProperties");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the class after the first successful load; a failed load leaves the field null, so
     * the next call tries again.
     */
    private Class getSystemPropertiesClass() {
        if (systemPropertiesClass != null) {
            return systemPropertiesClass;
        }
        try {
            systemPropertiesClass = mContext.getClassLoader().loadClass("android.os.SystemProperties");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return systemPropertiesClass;
    }

    public boolean containsKey(String key) {
        // SystemProperties.get returns an empty string for unset keys, so presence here means a
        // non-empty value; a reflection failure returns null, which also reads as absent.
        return !TextUtils.isEmpty(getProperty(key));
    }

    @SuppressWarnings("unchecked")
    public String getProperty(final String key) {
        try {
            final Class utilClass = getSystemPropertiesClass();
            // If the class never loaded, utilClass is null and getMethod throws
            // NullPointerException, which the catch below turns into null.
            final Method getString = utilClass.getMethod("get", new Class[]{String.class});
            // get is static, so invoke ignores the receiver argument.
            return (String) getString.invoke(utilClass, key);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
