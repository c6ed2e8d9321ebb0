/*
 * Gives the live module details about the host app as strings and flags. Most getters read the
 * running Application and pass it to host helpers for version, cuid, session ids, user agent and
 * zid. A few return fixed constants. Each value is looked up again on every call, and no state is
 * kept.
 */
package com.baidu.haokan.medialive.appinfo;

import android.app.Application;

import com.baidu.haokan.app.context.SidManager;
import com.baidu.haokan.external.kpi.UserAgentUtils;
import com.baidu.haokan.external.kpi.VersionInfo;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.preference.Preference;
import com.baidu.searchbox.live.interfaces.service.AppInfoService;
import com.baidu.sofire.ac.FH;

import common.device.CuidHelper;

public class AppInfoServiceImpl implements AppInfoService {
    @Override
    public Application getApplication() {
        return com.baidu.haokan.Application.get();
    }

    @Override
    public String getImAppId() {
        // A fixed long constant, converted to its decimal string, so the result never changes at
        // runtime.
        return String.valueOf(23587414L);
    }

    @Override
    public String getPackageName() {
        return com.baidu.haokan.Application.get().getPackageName();
    }

    @Override
    public String getVersionCode() {
        // The + "" converts the numeric version code into its decimal text.
        return VersionInfo.getVersionCode(com.baidu.haokan.Application.get()) + "";
    }

    @Override
    public String getVersionName() {
        return VersionInfo.getVersionName(com.baidu.haokan.Application.get());
    }

    @Override
    public boolean isDebug() {
        // The debug flag comes from the stored log-storage preference and is re-read on each call.
        return Preference.getIsStorageLog();
    }

    @Override
    public String getCuid() {
        return CuidHelper.getCuid(com.baidu.haokan.Application.get());
    }

    @Override
    public String getSid() {
        return SidManager.getInstance().getSids();
    }

    @Override
    public String getUA() {
        return UserAgentUtils.getUserAgent(com.baidu.haokan.Application.get());
    }

    @Override
    public String getZid() {
        // Computed on each call from the Application, the current login UID and the fixed value
        // 2110, with null as the last argument.
        return FH.gzfi(com.baidu.haokan.Application.get(), LoginController.getUID(), 2110, null);
    }

    @Override
    public String getLiveAppId() {
        return "haokan";
    }

    @Override
    public boolean isNightMode() {
        // Always reports day mode; no theme setting is consulted.
        return false;
    }
}
