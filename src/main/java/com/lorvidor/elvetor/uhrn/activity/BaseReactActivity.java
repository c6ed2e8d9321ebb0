/*
 * Base activity that hosts one React Native module in a gesture-handler root view and drives the
 * shared ReactInstanceManager through the activity lifecycle. onCreate picks the module name,
 * starts the React app with the intent extras as initial props and sets the root view as content.
 * onResume and onPause forward host events to the manager and post a LifecycleEvent on the
 * EventBus, and onDestroy detaches and tears down the view before releasing the factory. Back
 * presses go to React first, and volume keys are handled here.
 */
package com.lorvidor.elvetor.uhrn.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.lorvidor.elvetor.event.ReactEvent;
import com.lorvidor.elvetor.uhrn.instance.ReactInstanceFactory;
import com.lorvidor.elvetor.uhrn.util.Logger2;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;
import com.zalretor.android.lib.AppManger;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseReactActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {

    protected ReactInstanceManager reactInstanceManager;
    protected RNGestureHandlerEnabledRootView rootView;
    protected String moduleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        moduleName = getIntent().getStringExtra("moduleName");
        setStatusBarTransparent(true);
        // Fetched only when a subclass has not already set the field before this point.
        if (reactInstanceManager == null) {
            reactInstanceManager = ReactInstanceFactory.getInstanceManager(AppManger.getInstance().getApp());
        }
        // Built on the application context from AppManger rather than on this activity.
        rootView = new RNGestureHandlerEnabledRootView(AppManger.getInstance().getApp());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(lp);

        // The intent extra wins; getModuleName is the fallback when the extra is missing or empty.
        if (TextUtils.isEmpty(moduleName)) {
            moduleName = getModuleName();
        }

        Bundle initBundle = new Bundle();
        if(getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if(bundle != null && bundle.size() > 0) {
                initBundle.putAll(bundle);
            }
        }
        // Put after copying the extras, so an extra named debug is always overridden with false.
        initBundle.putBoolean("debug", false);
        // The React app is started before the view is set as content.
        rootView.startReactApplication(reactInstanceManager, moduleName, initBundle);

        setContentView(rootView);

        audioManager = (AudioManager) getApplicationContext().
                getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both the event and onHostPause are skipped when moduleName is empty, while onResume
        // still calls onHostResume in that case.
        if (!TextUtils.isEmpty(moduleName)) {
            HashMap<String, String> param = new HashMap<>();
            param.put("page", moduleName);
            param.put("state", "pause");
            EventBus.getDefault().post(new ReactEvent("LifecycleEvent", param));
            if (reactInstanceManager != null) {
                try {
                    reactInstanceManager.onHostPause(this);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostResume(this, this);
        }
        if (!TextUtils.isEmpty(moduleName)) {
            HashMap<String, String> param = new HashMap<>();
            param.put("page", moduleName);
            param.put("state", "resume");
            EventBus.getDefault().post(new ReactEvent("LifecycleEvent", param));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the root view from its parent before the host is destroyed and the view is
        // unmounted and torn down.
        if (rootView != null && rootView.getParent() != null &&
                rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }

        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy(this);
        }

        if (rootView != null) {
            rootView.unmountReactApplication();
            rootView.tearDown();
            rootView = null;
        }

        // Called on every destroy, after this activity's view and host have been released.
        ReactInstanceFactory.release();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens React's developer options whenever a manager exists, and the event is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU && reactInstanceManager != null) {
            reactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        Logger2.log("invokeDefaultOnBackPressed");
        // React calls this when JS does not handle back; it must go to super, since this class's
        // onBackPressed would hand the press to React again.
        super.onBackPressed();
    }

    public abstract String getModuleName();

    @Override
    public void onBackPressed() {
        Logger2.log("onBackPressed");
        // React gets the press first and calls invokeDefaultOnBackPressed if nothing in JS
        // consumes it.
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Application audio service set in onCreate; while it is null the volume keys are still
     * consumed but change nothing.
     */
    private AudioManager audioManager;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            // Volume keys change STREAM_MUSIC with the system volume UI shown and return true, so
            // the default key handling does not also run.
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (audioManager != null) {
                    audioManager.adjustStreamVolume(
                            AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                            AudioManager.FLAG_SHOW_UI);
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (audioManager != null) {
                    audioManager.adjustStreamVolume(
                            AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                            AudioManager.FLAG_SHOW_UI);
                }
                return true;
            default:break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
