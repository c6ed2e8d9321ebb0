/*
 * Base activity built on the framework loading activity. It supplies the loading, error and blank
 * views, wires their actions to reload data, and can tint the status bar. setContentView sets up
 * login sharing and account management, inflates the layout, then applies the tint. The tint color
 * is recomputed whenever the theme changes. Fragments are added by tag into the container given by
 * getContentId. Subclasses turn tinting on and pick colors by overriding the hook methods at the
 * end.
 */
package com.baidu.haokan.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.haokan.app.context.DayNightHelper;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.widget.BlankView;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.haokan.widget.StatusBarTintHelper;
import com.lorvidor.elvetor.R;

public abstract class LoadingFragmentActivity extends com.baidu.haokan.framework.fragment.LoadingFragmentActivity {
    /**
     * Set to this activity in onCreate; null before then.
     */
    public Context mContext;
    /**
     * Stays null unless tinting was enabled when setContentView ran; applyTintColor checks for
     * that.
     */
    public StatusBarTintHelper mTintManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Login setup runs on every setContentView call, before the layout is inflated.
        LoginController.registerShareListeners(getApplicationContext());
        LoginController.initSapiAccountManager(getApplicationContext());
        super.setContentView(layoutResID);
        // Runs after super.setContentView, so getContentView can find the inflated root.
        applyTint();
    }

    public void applyTint() {
        // Runs only when setTintEnabled() returns true (false by default) on API 19 or later.
        if (setTintEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isFitSystemWindow()) {
                View contentView = getContentView();
                if (contentView != null) {
                    contentView.setFitsSystemWindows(isFitSystemWindow());
                }
            }
            setTranslucentStatus(true);
            mTintManager = new StatusBarTintHelper(this);
            mTintManager.setStatusBarTintEnabled(true);
            applyTintColor();
        }
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS with bit operations, leaving other window flags
     * unchanged; it is only called with true.
     */
    private void setTranslucentStatus(final boolean flag) {
        final Window window = getWindow();
        final WindowManager.LayoutParams winParams = window.getAttributes();
        if (flag) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            winParams.flags &= (~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        window.setAttributes(winParams);
    }

    private View getContentView() {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        FrameLayout contentView = (FrameLayout) decorView.findViewById(android.R.id.content);
        // Returns the root of the inflated layout, or null if the content frame has no child.
        return contentView.getChildAt(0);
    }

    /**
     * A two-element id array picks index 0 by day and index 1 by night, and arrays of any other
     * length are ignored. Otherwise a non-zero single id is used, and failing that the default day
     * or night tint. A missing resource also falls back to the defaults. For example, {a, b} at
     * night gives color b.
     */
    private int getTintColor() {
        try {
            if (setTintColorIds() != null && setTintColorIds().length == 2) {
                if (!DayNightHelper.isNight()) {
                    return getResources().getColor(setTintColorIds()[0]);
                } else {
                    return getResources().getColor(setTintColorIds()[1]);
                }
            } else if (setTintColorId() != 0) {
                return getResources().getColor(setTintColorId());
            } else {
                if (!DayNightHelper.isNight()) {
                    return getResources().getColor(R.color.tint_normal_day);
                } else {
                    return getResources().getColor(R.color.tint_normal_night);
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            if (!DayNightHelper.isNight()) {
                return getResources().getColor(R.color.tint_normal_day);
            } else {
                return getResources().getColor(R.color.tint_normal_night);
            }
        }
    }

    @Override
    public void onChangeTheme(String theme) {
        super.onChangeTheme(theme);
        // Re-tints so a day or night switch reaches the status bar.
        applyTintColor();
    }

    private void applyTintColor() {
        if (mTintManager != null) {
            mTintManager.setTintColor(getTintColor());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void addFragment(BaseFragment fragment, String tag) {
        addFragment(fragment, tag, false, false);
    }

    public void addFragment(BaseFragment fragment, String tag, boolean isRemove) {
        addFragment(fragment, tag, isRemove, false);
    }

    /**
     * An existing fragment with the tag is only shown, and the new fragment is dropped, unless
     * isRemove is set. With isRemove, the old fragment is swapped for the new one and the step
     * goes on the back stack. Both isShowPost branches commit allowing state loss.
     */
    public void addFragment(BaseFragment fragment, String tag, boolean isRemove, boolean isShowPost) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        BaseFragment tfragment = (BaseFragment) fm.findFragmentByTag(tag);
        if (tfragment != null) {
            if (isRemove) {
                transaction.remove(tfragment);
                transaction.add(getContentId(), fragment, tag);
                transaction.addToBackStack(null);
            } else {
                transaction.show(tfragment);
            }

        } else {
            transaction.add(getContentId(), fragment, tag);
            transaction.addToBackStack(null);
        }
        if (isShowPost) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Id of the container view that addFragment places fragments into.
     */
    public abstract int getContentId();

    @Override
    public View getLoadingView() {
        return new LoadingView(this);
    }

    @Override
    public View getErrorView() {
        return new ErrorView(this);
    }

    @Override
    public View getBlankView() {
        return new BlankView(this);
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        // BlankView and ErrorView are fields of the parent class. A blank-view click or an
        // error-view retry re-runs onApplyLoadingData.
        if (BlankView != null) {
            BlankView.setOnClickListener(new LoadingFragmentActivity$1(this));
        }
        // The cast relies on the error view coming from getErrorView, which returns an ErrorView.
        if(ErrorView != null){
            ((ErrorView) ErrorView).setActionCallback(new LoadingFragmentActivity$2(this));
        }
    }

    @Override
    public void onApplyTheme(String theme) {
        super.onApplyTheme(theme);
    }

    /**
     * Read only when tinting is enabled.
     */
    public boolean isFitSystemWindow() {
        return true;
    }

    public int setTintColorId() {
        return 0;
    }

    public int[] setTintColorIds() {
        return null;
    }

    /**
     * Returns false, so no tinting happens unless a subclass overrides this.
     */
    public boolean setTintEnabled() {
        return false;
    }

    @Override
    public boolean useAnimation() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
