/*
 * Loading activity variant that inflates a layout as its loading view and returns false from
 * hideContentOnAction.
 */
package com.baidu.haokan.activity;

import android.view.LayoutInflater;
import android.view.View;

import com.lorvidor.elvetor.R;

public class LoadingActivity2 extends LoadingActivity {
    @Override
    public View getLoadingView() {
        return LayoutInflater.from(this).inflate(R.layout.layout_loadingview, null);
    }

    @Override
    public boolean hideContentOnAction() {
        return false;
    }
}
