package com.baidu.haokan.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.baidu.haokan.framework.inject.ViewInjectManager;
import com.baidu.haokan.framework.manager.ActivityRecord;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.framework.manager.ThemeListener;
import com.baidu.haokan.framework.manager.ThemeManager2;

/**
 * The framework's activity. It is kept in ActivityStack while it lives, and each setContentView
 * reads the intent in onQueryArguments, injects the view fields and then runs onFindView,
 * onBindListener and onApplyData, in that order (as BaseAct does for its view), and applies the
 * current theme. A page that sets no content view calls onQueryArguments itself.
 */
public abstract class BaseActivity extends FragmentActivity implements ActivityRecord, ThemeListener {
    private String appliedTheme;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onContentViewSet();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onContentViewSet();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onContentViewSet();
    }

    private void onContentViewSet() {
        onQueryArguments(getIntent());
        onInjectView();
        onFindView();
        onBindListener();
        onApplyData();
        onChangeTheme(ThemeManager2.getInstance().getThemeName());
    }

    @Override
    public void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void onQueryArguments(Intent intent) {
    }

    public void onInjectView() {
        ViewInjectManager.inject(this);
    }

    public void onFindView() {
    }

    public void onBindListener() {
    }

    public void onApplyData() {
    }

    /** Applies a theme once per theme name. */
    @Override
    public void onChangeTheme(String theme) {
        if (theme != null && !theme.equals(appliedTheme)) {
            appliedTheme = theme;
            onApplyTheme(theme);
        }
    }

    @Override
    public void onApplyTheme(String theme) {
    }

    /** Whether opening and closing this page slides; pages that show at once return false. */
    public boolean useAnimation() {
        return true;
    }

    public void showToastMessage(int resId) {
        com.baidu.haokan.framework.widget.MToast.showToastMessage(resId);
    }

    public void showToastMessage(String message) {
        com.baidu.haokan.framework.widget.MToast.showToastMessage(message);
    }

    /** Whether the page follows the app's text-size setting; pages that do override this. */
    public boolean supportChangeTextSize() {
        return false;
    }
}
