/*
 * Lancet hook definitions woven into third-party classes at build time. Calls to the player view's
 * stopPlay are wrapped so that an exception is printed rather than thrown. The downloader's
 * foreground-service path is turned off: its check always answers false, and its startForeground
 * body only logs.
 */
package com.lorvidor.elvetor.lancet;

import android.app.Notification;
import android.content.Context;

import com.lorvidor.elvetor.commonlib.DebugLog;

import me.ele.lancet.base.Origin;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class HookUgc {

    @TargetClass("org.elvetor.view.VideoPlayerGLSurfaceView")
    @Proxy("stopPlay")
    public void stopPlay() {
        try {
            Origin.callVoid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetClass("com.liulishuo.filedownloader.FileDownloadServiceProxy")
    @Insert("startForeground")
    public void startForeground(int id, Notification notification) {
        // The inserted body never calls Origin, so the target's own startForeground work is
        // replaced by this log line.
        DebugLog.log("dev_tag", "hooked FileDownloadServiceProxy startForeground");
    }

    @TargetClass("com.liulishuo.filedownloader.util.FileDownloadUtils")
    @Insert("needMakeServiceForeground")
    public static boolean needMakeServiceForeground(Context context) {
        return false;
    }
}
