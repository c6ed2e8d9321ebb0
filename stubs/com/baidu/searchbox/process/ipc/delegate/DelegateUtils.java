// Stand-in for the maker's process-IPC SDK (com.baidu.searchbox.process.ipc), which is not served:
// runs an ActivityDelegation in an agent activity and brings its result back.
package com.baidu.searchbox.process.ipc.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.searchbox.process.ipc.agent.activity.MainProcessDelegateActivity;
import com.baidu.searchbox.process.ipc.delegate.activity.ActivityDelegation;
import com.baidu.searchbox.process.ipc.delegate.provider.ProviderDelegation;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * callOnMainWithActivity starts the agent activity for the delegation; the listener hears once,
 * on the main thread, when it has ended. This program runs in one process, so the agent is
 * started directly.
 */
public class DelegateUtils {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static final Map<Long, DelegateListener> LISTENERS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void callOnMainWithActivity(Activity activity, Class<? extends Activity> agent,
                                              Class<? extends ActivityDelegation> delegation, Bundle params,
                                              DelegateListener listener) {
        callOnMainWithActivity((Context) activity, agent, delegation, params, listener);
    }

    public static void callOnMainWithActivity(Context context, Class<? extends Activity> agent,
                                              Class<? extends ActivityDelegation> delegation, Bundle params,
                                              DelegateListener listener) {
        if (context == null) {
            if (listener != null) {
                listener.onDelegateCallBack(new DelegateResult(DelegateResult.ERR_NO_AGENT,
                        delegation == null ? null : delegation.getName(), params, null));
            }
            return;
        }
        long id = NEXT_ID.getAndIncrement();
        synchronized (LISTENERS) {
            if (listener != null) {
                LISTENERS.put(id, listener);
            }
        }
        Intent intent = new Intent(context, agent == null ? MainProcessDelegateActivity.class : agent);
        intent.putExtra(MainProcessDelegateActivity.EXTRA_DELEGATION, delegation.getName());
        intent.putExtra(MainProcessDelegateActivity.EXTRA_PARAMS, params == null ? new Bundle() : params);
        intent.putExtra(MainProcessDelegateActivity.EXTRA_CALL_ID, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Runs a provider delegation and gives its answer. With one process the call is made
     * here, at once.
     */
    public static DelegateResult callOnMainWithContentProvider(Context context,
                                                              Class<? extends ProviderDelegation> delegation,
                                                              Bundle params) {
        Bundle in = params == null ? new Bundle() : params;
        try {
            Bundle out = delegation.newInstance().execCall(in);
            return new DelegateResult(DelegateResult.OK, delegation.getName(), in, out);
        } catch (Exception e) {
            return new DelegateResult(DelegateResult.ERR_BAD_DELEGATION, delegation.getName(), in, null);
        }
    }

    /** The agent's hand-over of a result to the caller of call id. */
    public static void deliver(long callId, final DelegateResult result) {
        final DelegateListener listener;
        synchronized (LISTENERS) {
            listener = LISTENERS.remove(callId);
        }
        if (listener == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onDelegateCallBack(result);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDelegateCallBack(result);
                }
            });
        }
    }
}
