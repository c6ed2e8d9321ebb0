/*
 * Three hooks: ToastUtils.showShort is skipped for a null context or a finishing Activity,
 * FDServiceSharedHandler.startForeground only logs, and RoomDatabase.query(String, Object[])
 * returns null instead of throwing.
 */
package com.lorvidor.elvetor.lancet;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.database.Cursor;

import androidx.annotation.Nullable;

import com.lorvidor.elvetor.commonlib.DebugLog;

import me.ele.lancet.base.Origin;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class HookToast {

    @TargetClass("com.tormelix.other.util.ToastUtils")
    @Proxy("showShort")
    public static void showShort(Context context, CharSequence msg){
        DebugLog.log("hook_debug","showShort hook");
        // The null check comes before the try and returns without calling the original.
        if(context == null){
            return;
        }
        try {

            // Only Activity contexts are checked for finishing; any other context goes straight to
            // the original.
            if(context instanceof Activity){
                if(((Activity) context).isFinishing()){
                    return;
                }
            }

            Origin.callVoid();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @TargetClass("com.liulishuo.filedownloader.FDServiceSharedHandler")
    @Insert("startForeground")
    public void startForeground(int id, Notification notification) {
        DebugLog.log("hook_debug", "hooked FDServiceSharedHandler startForeground");
    }

    @TargetClass("android.arch.persistence.room.RoomDatabase")
    @Insert("query")
    public Cursor query(String sql, @Nullable Object[] args) {
        try {
            // args may be null, as the annotation allows; it reaches the original unchanged.
            return (Cursor) Origin.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A query that throws yields a null Cursor, which callers must handle.
        return null;
    }

}
