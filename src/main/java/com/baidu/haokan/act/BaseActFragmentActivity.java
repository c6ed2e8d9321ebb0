/*
 * Activity that hosts a stack of Acts: onCreate wraps the subclass's main Act in an ActContainer,
 * starts it and uses its view as the activity's content. Start, stop, pause, resume, destroy, back
 * presses, configuration and multi-window changes are then forwarded to that container. A subclass
 * can return true from needInterceptActCreate to skip building it, which leaves mActManager null,
 * so each forwarding method checks for null first.
 */
package com.baidu.haokan.act;

import android.content.res.Configuration;
import android.os.Bundle;

import com.baidu.haokan.fragment.BaseFragmentActivity;

public abstract class BaseActFragmentActivity extends BaseFragmentActivity{
    /**
     * Null before onCreate and stays null when creation is intercepted.
     */
    public ActContainer<Act> mActManager = null;

    public ActContainer<Act> getmActManager(){
        return mActManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceStates) {
        super.onCreate(savedInstanceStates);
        if (needInterceptActCreate()) {
            return;
        }
        // The container must receive onActivityCreated before its content view is set as the
        // activity's layout.
        mActManager = new ActContainer<Act>(getMainAct());
        mActManager.onActivityCreated(this, savedInstanceStates);
        setContentView(mActManager.getContentView());
    }
    public boolean needInterceptActCreate() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mActManager != null)
            mActManager.onStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mActManager != null)
            mActManager.onStopped();
    }

    @Override
    public void onDestroy() {
        // Acts are torn down before the activity's own onDestroy runs.
        if (mActManager != null)
            mActManager.onDestroyed();
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mActManager != null)
            mActManager.onPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mActManager != null)
            mActManager.onResumed();
    }

    /**
     * 子类必须实现，返回首页Act
     */
    public abstract Act getMainAct();

    public void push(Act act) {
        // Does nothing when no container was built.
        if (mActManager != null)
            mActManager.push(act);
    }

    @Override
    public void onBackPressed() {
        boolean handled = false;
        if (null != mActManager) {
            // The container gets the first chance; only when it returns false does the activity's
            // default back handling run.
            handled = mActManager.onBackPressed();
        }
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mActManager != null) {
            mActManager.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (mActManager != null) {
            mActManager.onMultiWindowModeChanged(isInMultiWindowMode);
        }
    }
}
