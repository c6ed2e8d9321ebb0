// Stand-in for the maker's process-IPC SDK (com.baidu.searchbox.process.ipc), which is not served:
// a piece of work that needs an activity of the main process. Own code, written from its callers.
package com.baidu.searchbox.process.ipc.delegate.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Runs in an agent activity (MainProcessDelegateActivity): mParams holds what the caller sent,
 * mResult what goes back. onExec does the work; true means done at once, false that the
 * delegation calls finish() itself later. The agent's activity results reach onAgentResult.
 */
public abstract class ActivityDelegation {
    public final Bundle mParams = new Bundle();
    public final Bundle mResult = new Bundle();
    private Activity mAgent;
    private Runnable mOnFinish;

    public abstract boolean onExec();

    public Activity getAgent() {
        return mAgent;
    }

    /** Wires the delegation to its agent; the agent calls this before onExec. */
    public void attach(Activity agent, Bundle params, Runnable onFinish) {
        mAgent = agent;
        if (params != null) {
            mParams.putAll(params);
        }
        mOnFinish = onFinish;
    }

    /** Ends the delegation: the result goes back and the agent closes. */
    public void finish() {
        Runnable r = mOnFinish;
        mOnFinish = null;
        if (r != null) {
            r.run();
        }
    }

    public void onAgentResult(int requestCode, int resultCode, Intent data) {
    }

    /** The agent's window is attached: the delegation can show its own UI now. */
    public void onAttachedToWindow() {
    }

    public void onAgentDestroy() {
    }
}
