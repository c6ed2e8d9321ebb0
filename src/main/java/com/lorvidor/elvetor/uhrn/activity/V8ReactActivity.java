/*
 * Hosts a React Native screen whose instance manager the activity builds and owns itself, loading
 * the bundled asset and starting the "UHRNKit" component in a root view set as content. Pause,
 * resume and destroy are forwarded to that manager, back presses reach it first, and the menu key
 * opens the developer options dialog.
 */
package com.lorvidor.elvetor.uhrn.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.lorvidor.elvetor.uhrn.packages.NativeModulesReactPackage;
import com.lorvidor.elvetor.uhrn.packages.UhrnReactPackage;

public class V8ReactActivity extends ReactActivity implements DefaultHardwareBackBtnHandler {


    private ReactInstanceManager reactInstanceManager;
    private ReactRootView rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = new ReactRootView(this);
        // The initial state RESUMED makes the manager treat the host as in the foreground before
        // onResume runs; the three packages supply the native modules the script can call.
        reactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setBundleAssetName("index.android.bundle")
                .setJSMainModulePath("index")
                .addPackage(new MainReactPackage())
                .addPackage(new NativeModulesReactPackage())
                .addPackage(new UhrnReactPackage())
                .setUseDeveloperSupport(true)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();
        // This name must equal the component registered by the script and the one
        // getMainComponentName returns; null means no initial props.
        rootView.startReactApplication(reactInstanceManager, "UHRNKit", null);
        setContentView(rootView);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Uses ReactActivity's default handler, which calls the platform onBackPressed directly.
        // Calling this.onBackPressed would hand the event back to the manager and loop.
        super.invokeDefaultOnBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reactInstanceManager != null) {
            // Passing this as the back button handler is what lets the manager fall back to
            // invokeDefaultOnBackPressed when the script leaves a back press unhandled.
            reactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reactInstanceManager != null) {
            // Host destroy is signalled before the manager is destroyed, and the root view is
            // unmounted after both.
            reactInstanceManager.onHostDestroy(this);
            reactInstanceManager.destroy();
        }
        if (rootView != null) {
            rootView.unmountReactApplication();
        }
    }

    @Override
    public void onBackPressed() {
        if (reactInstanceManager != null) {
            // The script gets the event first; the platform default runs only through
            // invokeDefaultOnBackPressed.
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && reactInstanceManager != null) {
            reactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected String getMainComponentName() {
        return "UHRNKit";
    }
}
