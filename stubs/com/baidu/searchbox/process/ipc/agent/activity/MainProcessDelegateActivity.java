// Stand-in for the maker's process-IPC SDK (com.baidu.searchbox.process.ipc), which is not served:
// the agent activity in which an ActivityDelegation runs.
package com.baidu.searchbox.process.ipc.agent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.searchbox.process.ipc.delegate.DelegateResult;
import com.baidu.searchbox.process.ipc.delegate.DelegateUtils;
import com.baidu.searchbox.process.ipc.delegate.activity.ActivityDelegation;

/**
 * Started by DelegateUtils with the delegation's class name, its parameters and a call id. It
 * makes the delegation, runs onExec, and when the delegation is done (or the page is left)
 * hands the result to the caller's listener and closes. A second hand-over does nothing.
 */
public class MainProcessDelegateActivity extends Activity {
    public static final String EXTRA_DELEGATION = "delegation_name";
    public static final String EXTRA_PARAMS = "delegation_params";
    public static final String EXTRA_CALL_ID = "delegation_call_id";

    private ActivityDelegation mDelegation;
    private long mCallId;
    private boolean mDelivered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mCallId = intent.getLongExtra(EXTRA_CALL_ID, -1L);
        String name = intent.getStringExtra(EXTRA_DELEGATION);
        Bundle params = intent.getBundleExtra(EXTRA_PARAMS);
        try {
            mDelegation = (ActivityDelegation) Class.forName(name).newInstance();
        } catch (Exception e) {
            deliver(new DelegateResult(DelegateResult.ERR_BAD_DELEGATION, name, params, null));
            finish();
            return;
        }
        mDelegation.attach(this, params, new Runnable() {
            @Override
            public void run() {
                deliverAndClose();
            }
        });
        if (mDelegation.onExec()) {
            deliverAndClose();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mDelegation != null && !mDelivered) {
            mDelegation.onAttachedToWindow();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mDelegation != null) {
            mDelegation.onAgentResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (mDelegation != null) {
            mDelegation.onAgentDestroy();
            deliver(new DelegateResult(DelegateResult.OK, mDelegation.getClass().getName(), mDelegation.mParams,
                    mDelegation.mResult));
        }
        super.onDestroy();
    }

    private void deliverAndClose() {
        deliver(new DelegateResult(DelegateResult.OK, mDelegation.getClass().getName(), mDelegation.mParams,
                mDelegation.mResult));
        if (!isFinishing()) {
            finish();
        }
    }

    private void deliver(DelegateResult result) {
        if (mDelivered) {
            return;
        }
        mDelivered = true;
        DelegateUtils.deliver(mCallId, result);
    }
}
