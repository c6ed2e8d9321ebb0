/*
 * Annotated as a proxy for System.loadLibrary. It tries the normal load first and falls back to
 * HotfixLoader if that throws. The library name "base64encoder_v2_0" gets no fallback. Errors from
 * both attempts are only printed, so a library that fails to load surfaces later as a failing
 * native call.
 */
package com.zalretor.android.lib.bumblebee;

import android.text.TextUtils;

import com.lorvidor.elvetor.commonlib.LogUtil2;
import com.lorvidor.elvetor.hotfix.HotfixLoader;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class BumbleBeeLoadHook {

    private BumbleBeeLoadHook() {
        // Simple utility loader which don't instance.
    }

    @Proxy("loadLibrary")
    @TargetClass("java.lang.System")
    static void hookLoadLibrary(String soname) {
        LogUtil2.log("HookSoLoad", "loadLibrary, soname = " + soname);
        try {
            System.loadLibrary(soname);
        } catch (Throwable e) {
            e.printStackTrace();
            if (TextUtils.equals("base64encoder_v2_0", soname)) {
                return;
            }
            try {
                HotfixLoader.loadLibrary(soname);
            } catch (Throwable inner) {
                inner.printStackTrace();
            }
        }
    }
}
