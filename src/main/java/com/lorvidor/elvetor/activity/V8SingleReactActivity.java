/*
 * Single-module React Native entry on the "/act/singleRnActivity" route, with the same permission
 * bridge: the listener given to requestPermissions is kept in a field, the platform request is
 * made, and onRequestPermissionsResult reports to that listener and then to the superclass.
 */
package com.lorvidor.elvetor.activity;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.react.JScriptBaseReactActivity;
import com.facebook.react.modules.core.PermissionListener;

/**
 * V8单模块版入口
 */
@Route(path = "/act/singleRnActivity")
public class V8SingleReactActivity extends JScriptBaseReactActivity {
    private PermissionListener permissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        this.permissionListener = listener;
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The listener is not cleared after use, so a later result still reaches the last stored
        // listener.
        if (permissionListener != null) {
            permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
