/*
 * Lancet sends each call to the job handler's handleMessage, in every scope, through this proxy.
 * Origin.callVoid runs the original call, and any Exception it throws is printed and dropped,
 * while Errors still propagate.
 */
package com.lorvidor.elvetor.lancet;

import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import me.ele.lancet.base.Origin;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * Wraps JobServiceEngine$JobHandler.handleMessage so that exceptions thrown by it are caught and printed.
 */
public class HookJobHandler {

    @Proxy("handleMessage")
    @TargetClass(value = "android.app.job.JobServiceEngine$JobHandler", scope = Scope.ALL)
    public void handleMessage(Message msg) {
        try {
            Origin.callVoid();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
