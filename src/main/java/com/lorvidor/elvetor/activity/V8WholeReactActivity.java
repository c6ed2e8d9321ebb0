/*
 * Multi-module React Native entry on the "/act/wholeActivity" route. Its only change to
 * BaseReactActivity is returning "rnChengyu" as the module name.
 */
package com.lorvidor.elvetor.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorvidor.elvetor.uhrn.activity.BaseReactActivity;

/**
 * V8多模块版入口
 */
@Route(path = "/act/wholeActivity")
public class V8WholeReactActivity extends BaseReactActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getModuleName() {
        return "rnChengyu";
    }
}
