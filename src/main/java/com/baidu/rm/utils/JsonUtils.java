/*
 * Null-tolerant readers for org.json objects. Each getter swallows lookup or parse failures and
 * returns a fallback (empty array, empty string, -1 or false) instead of throwing. The numeric and
 * boolean getters go through getString, so they parse the value's string form. The parse helpers
 * log bad input and return null. A per-thread map of SimpleDateFormat instances is also exposed.
 */
package com.baidu.rm.utils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtils {

	public static String[] getStringArray(String name, JSONObject obj) {
		try {
			// A missing key and an explicit JSON null both give an empty array; a value that is
			// not an array throws and also ends in an empty array.
			if (obj.isNull(name)) {
				return new String[] {};
			}
			JSONArray array = obj.getJSONArray(name);
			String[] strs = new String[array.length()];
			for (int i = 0; i < array.length(); i++) {
				strs[i] = array.getString(i);
			}
			return strs;
		} catch (Exception e) {
			return new String[] {};
		}
	}

	public static String getString(String name, JSONObject obj) {
		try {
			if (obj.isNull(name)) {
				return "";
			}
			return obj.getString(name);
		} catch (Exception e) {
			return "";
		}
	}

	public static int getInt(String name, JSONObject obj) {
		try {
			String value = getString(name, obj);
			// getString already maps missing keys, JSON nulls and failures to "", and the "null"
			// check covers a stored literal string. For example "42" gives 42, while "4.2" throws
			// NumberFormatException, is logged and gives -1.
			if (value == null || "".equals(value) || "null".equals(value)) {
				return -1;
			}
			return Integer.valueOf(value);
		} catch (Exception e) {
			LogUtils.error("JsonUtils", e);
			return -1;
		}
	}

	public static long getLong(String name, JSONObject obj) {
		try {
			String value = getString(name, obj);
			if (value == null || "".equals(value) || "null".equals(value)) {
				return -1;
			}
			return Long.valueOf(value);
		} catch (Exception e) {
			LogUtils.error("JsonUtils", e);
			return -1;
		}
	}

	public static boolean getBoolean(String name, JSONObject obj) {
		try {
			String value = getString(name, obj);
			// Unlike getInt, the empty string is not special-cased. Boolean.valueOf returns true
			// only for "true" ignoring case, so "", "1" or "yes" all give false.
			if (value == null || "null".equals(value)) {
				return false;
			}
			return Boolean.valueOf(value);
		} catch (Exception e) {
			LogUtils.error("JsonUtils", e);
			return false;
		}
	}

	public static JSONObject toJsonObject(String result) {
		JSONObject json = null;
		try {
			// Any parse error or non-object root throws here, which is logged and leaves json null
			// for the caller to check.
			json = new JSONObject(new JSONTokener(result));
		} catch (Exception e) {
			LogUtils.error("JsonUtils", e);
		}
		return json;
	}

	public static JSONArray toJsonArray(String result) {
		JSONArray json = null;
		try {
			json = new JSONArray(new JSONTokener(result));
		} catch (Exception e) {
			LogUtils.error("JsonUtils", e);
		}
		return json;
	}

	/**
	 * initialValue runs lazily once per thread, so each thread gets its own empty map and never
	 * shares a SimpleDateFormat, which is not thread-safe.
	 */
	public static ThreadLocal<Map<String, SimpleDateFormat>> dateFormatCache = new ThreadLocal<Map<String, SimpleDateFormat>>() {

		@Override
		public Map<String, SimpleDateFormat> initialValue() {
			return createFormatMap();
		}

		public Map<String, SimpleDateFormat> createFormatMap() {
			return new HashMap<String, SimpleDateFormat>();
		}
	};

}
