/*
 * Two hooks: setRange lowers defaultValue before the original runs, and the inserted
 * startForeground replaces its target's body with a log line.
 */
package com.lorvidor.elvetor.lancet;

import android.app.Notification;

import com.lorvidor.elvetor.commonlib.DebugLog;

import me.ele.lancet.base.Origin;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class HookSeek {


    @TargetClass(value = "com.tormelix.yhtool.ugcsource.other.view.seekbar.RangeSeekBar")
    @Proxy("setRange")
    public void setRange(float l, float r, float defaultValue, int currentMasterNum) {
        // Example: l = 0, r = 10 and defaultValue = 12 give 9.999; a value already below r - l -
        // 0.001 is left as is.
        defaultValue = Math.min(defaultValue, r - l - 0.001f);
        Origin.callVoid();
    }


    @TargetClass("com.liulishuo.filedownloader.FileDownloadServiceSharedTransmit")
    @Insert("startForeground")
    public void startForeground(int id, Notification notification) {
        DebugLog.log("hook_debug", "hooked FileDownloadServiceSharedTransmit startForeground");
    }

}
