/*
 * Persists a JSON list of crash records and a crash flag string in the "app_crash_handler_pref"
 * preferences file, converting with Gson through GsonUtil. Every write uses commit, so it
 * completes synchronously before the method returns. Clearing writes null under the key, so later
 * reads return the null default.
 */
package com.baidu.haokan.crashhandler;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.haokan.net.GsonUtil;
import com.baidu.rm.utils.AppContext;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class CrashInfoStore {

    public List<CrashInfo> getCrashInfoList() {
        // The anonymous TypeToken subclass keeps the List<CrashInfo> element type that erasure
        // would otherwise lose.
        Type type = new TypeToken<List<CrashInfo>>() {
        }.getType();
        return GsonUtil.fromJson(getCrashInfoJson(), type);
    }

    public void saveCrashInfoList(List<CrashInfo> crashInfos) {
        saveCrashInfoJson(GsonUtil.toJson(crashInfos));
    }

    public void clearCrashInfoList() {
        getPrefs().edit().putString("crash_info_list", null).commit();
    }

    private String getCrashInfoJson() {
        return getPrefs().getString("crash_info_list", null);
    }

    private void saveCrashInfoJson(String json) {
        getPrefs().edit().putString("crash_info_list", json).commit();
    }

    private SharedPreferences getPrefs() {
        return AppContext.get().getSharedPreferences("app_crash_handler_pref", Context.MODE_PRIVATE);
    }

    public void clearCrashFlag() {
        getPrefs().edit().putString("crash_flag", null).commit();
    }

    public String getCrashFlag() {
        return getPrefs().getString("crash_flag", null);
    }

    public void saveCrashFlag(String pName) {
        getPrefs().edit().putString("crash_flag", pName).commit();
    }
}
