/*
 * Defines the abstract storage API that callers use to read, write, check and delete typed values
 * by string key. Nearly every operation is overloaded: one form takes only a key, another also
 * takes an mmapId to select a named store. The class holds no state and does no work itself, so
 * all behaviour, including which store the key-only overloads use, comes from the concrete
 * subclass. A group of import methods and getMMKVSpImp connect the API to Android
 * SharedPreferences.
 */
package com.baidu.haokan.utils.mmkv;

import android.content.SharedPreferences;
import android.os.Parcelable;

import java.util.Set;

public abstract class MMKVAdapter {
    public MMKVAdapter() {
    }

    /**
     * Decode methods return boxed types, so a subclass is free to return null. A caller that
     * unboxes the result into int, long or boolean must therefore handle null or call the overload
     * that takes a default.
     */
    public abstract Integer decodeInt(String key);

    public abstract Integer decodeInt(String mmapId, String key);

    public abstract Integer decodeInt(String mmapId, String key, int defValue);

    public abstract Long decodeLong(String key);

    public abstract Long decodeLong(String mmapId, String key);

    public abstract Long decodeLong(String mmapId, String key, Long defValue);

    public abstract Float decodeFloat(String mmapId, String key);

    public abstract Float decodeFloat(String mmapId, String key, Float defValue);

    public abstract Double decodeDouble(String key);

    public abstract Double decodeDouble(String mmapId, String key);

    public abstract Boolean decodeBoolean(String key);

    public abstract Float decodeFloat(String key);

    public abstract String decodeString(String key);

    public abstract String decodeString(String mmapId, String key);

    public abstract String decodeString(String mmapId, String key, String defValue);

    public abstract Boolean decodeBoolean(String mmapId, String key);

    public abstract Boolean decodeBoolean(String mmapId, String key, boolean defValue);

    public abstract byte[] decodeBytes(String key);

    public abstract byte[] decodeBytes(String mmapId, String key);

    public abstract Set<String> decodeStringSet(String key);

    public abstract Set<String> decodeStringSet(String mmapId, String key);

    public abstract Parcelable decodeParcelable(String key);

    public abstract Parcelable decodeParcelable(String mmapId, String key);

    /**
     * The value is typed Object, so the subclass has to choose the storage type at runtime. A
     * value's Java type when written should match the decode method later used to read it.
     */
    public abstract void encode(String key, Object value);

    public abstract void encode(String mmapId, String key, Object value);

    public abstract boolean hasKey(String mmapId, String key);

    public abstract void removeKey(String key);

    public abstract void removeKey(String mmapId, String key);

    public abstract void clearAll();

    public abstract void clearAll(String mmapId);

    /**
     * Import overloads take an optional old SharedPreferences name, a target mmapId, one key and a
     * default, except the String form, which has no default. The oldSpName variants name their
     * source file explicitly.
     */
    public abstract void importIntKeyFromSharedPreferences(String oldSpName, String mmapId, String key, int defValue);

    public abstract void importIntKeyFromSharedPreferences(String mmapId, String key, int defValue);

    public abstract void importLongKeyFromSharedPreferences(String oldSpName, String mmapId, String key, Long defValue);

    public abstract void importLongKeyFromSharedPreferences(String mmapId, String key, Long defValue);

    public abstract void importFloatKeyFromSharedPreferences(String mmapId, String key, Float defValue);

    public abstract void importBooleanKeyFromSharedPreferences(String oldSpName, String mmapId, String key, boolean defValue);

    public abstract void importBooleanKeyFromSharedPreferences(String mmapId, String key, boolean defValue);

    public abstract void importStringKeyFromSharedPreferences(String oldSpName, String mmapId, String key);

    public abstract boolean checkDataIsEmpty(String mmapId);

    public abstract void importFromSharedPreferences(String mmapId);

    public abstract void importFromSharedPreferences(String oldSpName, SharedPreferences oldSp);

    public abstract SharedPreferences getMMKVSpImp(String mmapId);
}
