/*
 * Lancet proxies around three methods of third-party classes. Each one runs the original call
 * inside a try block. If that call throws, the stack trace is printed and the exception goes no
 * further; the two boolean methods then answer false.
 */
package com.lorvidor.elvetor.lancet;

import android.app.Activity;
import android.content.Context;

import com.lorvidor.elvetor.commonlib.DebugLog;

import me.ele.lancet.base.Origin;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class Hookxiaomi {

    @Proxy(value = "p")
    @TargetClass(value = "com.xiaomi.channel.commonutils.android.d")
    public static boolean p(Context v) {
        try {
            DebugLog.log("dev_tag", "Xiaomi d.p hook");
            // Origin.call returns Object, so the result is unboxed to boolean; a null result would
            // throw there and also land in the catch.
            return (boolean) Origin.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the original call threw, so false is the fallback answer.
        return false;
    }

    @Proxy(value = "c")
    @TargetClass(value = "com.xiaomi.channel.commonutils.android.a")
    public static boolean c(Context v) {
        try {
            return (boolean) Origin.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Proxy(value = "onActivityResumed")
    @TargetClass(value = "com.xiaomi.mipush.sdk.a")
    public void onActivityResumed(Activity v) {
        try {
            Origin.callVoid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
