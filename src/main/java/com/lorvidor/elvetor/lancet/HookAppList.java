package com.lorvidor.elvetor.lancet;

import android.content.pm.PackageInfo;

import com.lorvidor.elvetor.privacy.HookSwitch;

import java.util.ArrayList;
import java.util.List;

import me.ele.lancet.base.Origin;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class HookAppList {

    // 开关关闭时返回空列表
    @TargetClass("android.content.pm.PackageManager")
    @Proxy("getInstalledPackages")
    public List<PackageInfo> getInstalledPackages(int flags) {
        List<PackageInfo> packageInfoList = new ArrayList<>();
        // Returns the real package list only while HookSwitch is enabled. When it is off the
        // caller gets an empty list; when the original throws an Exception, null.
        try {
            if (HookSwitch.isEnabled()) {
                packageInfoList = (List<PackageInfo>) Origin.call();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return packageInfoList;
    }
}
