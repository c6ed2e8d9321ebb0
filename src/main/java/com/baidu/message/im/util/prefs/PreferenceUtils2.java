/*
 * Reads and writes single typed values in the app's default SharedPreferences, fetching that store
 * from the given Context on every call. Getters return the stored value, or the caller's default
 * when the key is absent. Setters open an editor, put one value and pass the editor to
 * AsyncPrefsCommitter.apply instead of committing it themselves. Every method uses the same
 * default store, so a value written by any setter can be read back by a getter of the same type.
 */
package com.baidu.message.im.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.baidu.rm.utils.AsyncPrefsCommitter;

/**
 * 读写默认 SharedPreferences 的工具类，写入通过 AsyncPrefsCommitter 提交。
 **/
public class PreferenceUtils2 {

    /**
     * Returns defValue2 when key2 is missing; a key that holds another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static String getString2(Context context, String key2, String defValue2) {

        SharedPreferences reader =
                PreferenceManager.getDefaultSharedPreferences(context);
        return reader.getString(key2, defValue2);
    }

    public static boolean getBoolean2(Context context, String key0, boolean defValue0) {

        SharedPreferences reader =
                PreferenceManager.getDefaultSharedPreferences(context);
        return reader.getBoolean(key0, defValue0);
    }

    public static void putBoolean2(Context context, String key1, boolean value) {

        Editor editor =
                PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key1, value);
        AsyncPrefsCommitter.apply(editor);
    }


    public static void putInt2(Context context, String key, int value) {

        Editor editor =
                PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        AsyncPrefsCommitter.apply(editor);
    }

    public static int getInt2(Context context, String key, int defValue) {

        SharedPreferences reader =
                PreferenceManager.getDefaultSharedPreferences(context);
        return reader.getInt(key, defValue);
    }

    /**
     * Same body as putLong2; either one pairs with getLong2 or getLong3, since all of them use the
     * default store.
     */
    public static void putLong4(Context context, String key, long value) {

        Editor editor =
                PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(key, value);
        AsyncPrefsCommitter.apply(editor);
    }

    /**
     * Same lookup as getLong2, falling back to defValue when the key is absent.
     */
    public static long getLong3(Context context, String key, long defValue) {

        SharedPreferences reader =
                PreferenceManager.getDefaultSharedPreferences(context);
        return reader.getLong(key, defValue);
    }

    public static void putLong2(Context context, String key, long value) {

        Editor editor =
                PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(key, value);
        AsyncPrefsCommitter.apply(editor);
    }

    public static long getLong2(Context context, String key, long defValue) {

        SharedPreferences reader =
                PreferenceManager.getDefaultSharedPreferences(context);
        return reader.getLong(key, defValue);
    }

}
