/*
 * Base screen that plugs loading, error and blank placeholder views into the framework loading
 * activity and can tint the status bar. setContentView runs login setup, inflates the layout, then
 * calls applyTint. Subclasses turn tinting on with setTintEnabled and pick colors with
 * setTintColorIds or setTintColorId, and onChangeTheme re-applies the color. Every resume hides
 * the back-to-come view that show attaches to the content root, and the blank and error views
 * re-run onApplyLoadingData when clicked or retried.
 */
package com.baidu.haokan.activity;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.baidu.haokan.app.context.DayNightHelper;
import com.baidu.haokan.app.feature.basefunctions.BackToComeDisplay;
import com.baidu.haokan.app.feature.basefunctions.BackToComeInfo;
import com.baidu.haokan.app.feature.basefunctions.BackToComeView2;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.widget.BlankView;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.haokan.widget.StatusBarTintHelper;
import com.lorvidor.elvetor.R;

public class LoadingActivity extends com.baidu.haokan.framework.activity.LoadingActivity implements BackToComeDisplay {
    /**
     * Set in onCreate to the runtime class's simple name, so each subclass records its own name.
     */
    public String mPageTab = "";

    public String mPageTag = "";

    public String mPageEntry = "";

    /**
     * Stays null unless applyTint ran with tinting enabled, which applyTintColor checks before
     * use.
     */
    public StatusBarTintHelper mTintManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPageTab = getClass().getSimpleName();
    }

    @Override
    public void setContentView(int id) {
        // Login setup happens before inflation, and tinting must come after super.setContentView
        // because getContentView reads the inflated root.
        LoginController.registerShareListeners(getApplicationContext());
        LoginController.initSapiAccountManager(getApplicationContext());
        super.setContentView(id);
        applyTint();
    }

    public void applyTint() {
        // Does nothing with the default setTintEnabled value of false or below API 19 (KITKAT).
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
     * Returns the first child of the window's content frame, which is the root inflated by
     * setContentView, or null before any layout is set.
     */
    private View getContentView() {
        FrameLayout layout = (FrameLayout) ((ViewGroup) getWindow().getDecorView()).findViewById(android.R.id.content);
        return layout.getChildAt(0);
    }

    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private int getTintColor() {
        try {
            // A two-element id array, day at index 0 and night at index 1, takes precedence over a
            // single id; a zero single id falls through to the default day/night colors. For
            // example, ids {a, b} at night yield color b.
            if (setTintColorIds() != null && setTintColorIds().length == 2) {
                return !DayNightHelper.isNight() ? getResources().getColor(setTintColorIds()[0])
                        : getResources().getColor(setTintColorIds()[1]);
            } else if (setTintColorId() != 0) {
                return getResources().getColor(setTintColorId());
            } else {
                return !DayNightHelper.isNight() ? getResources().getColor(R.color.tint_normal_day)
                        : getResources().getColor(R.color.tint_normal_night);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return !DayNightHelper.isNight() ? getResources().getColor(R.color.tint_normal_day)
                    : getResources().getColor(R.color.tint_normal_night);
        }
    }

    @Override
    public void onChangeTheme(String type) {
        super.onChangeTheme(type);
        // Recolors the existing tint for the new theme and does nothing when tinting was never
        // enabled.
        applyTintColor();
    }

    private void applyTintColor() {
        if (mTintManager != null) {
            mTintManager.setTintColor(getTintColor());
        }
    }

    @Override
    public View getLoadingView() {
        return new LoadingView(LoadingActivity.this);
    }

    @Override
    public View getErrorView() {
        return new ErrorView(LoadingActivity.this);
    }

    @Override
    public View getBlankView() {
        return new BlankView(LoadingActivity.this);
    }

    @Override
    public void onBindListener() {
        super.onBindListener();

        // A click on the blank view and a retry on the error view both re-run onApplyLoadingData.
        if (BlankView != null) {
            BlankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onApplyLoadingData();
                }
            });
        }

        if (ErrorView != null) {
            ((ErrorView) ErrorView).setActionCallback(new ErrorView.ActionCallback() {
                @Override
                public void onRetry(View v) {
                    onApplyLoadingData();
                }
            });
        }
    }

    @Override
    public void onApplyTheme(String type) {
        super.onApplyTheme(type);
    }

    @Override
    public void onResume() {
        super.onResume();

        KPILog.kpiOnResume(this);

        // Removes any back-to-come view on each resume.
        hide();
    }

    @Override
    public void onPause() {
        super.onPause();

        KPILog.kpiOnPause(this);
    }

    @Override
    public void onDestroy() {
        gotoBlank();

        super.onDestroy();
    }

    public BackToComeView2.OnActionListener finishListener = new BackToComeView2.OnActionListener() {
        @Override
        public void onAction(int action) {
            // action 0 closes the page
            if (action == 0) {
                finish();
            }
        }
    };

    @Override
    public void show(BackToComeInfo info) {
        BackToComeView2.showViewWithInfo((ViewGroup) getContentView(), true, finishListener, info, isStatusBarVisible());
    }

    public void hide() {
        BackToComeView2.showView((ViewGroup) getContentView(), false, finishListener, isStatusBarVisible());
    }

    public boolean isStatusBarVisible() {
        int flags = getWindow().getAttributes().flags;
        // The status bar counts as visible when FLAG_FULLSCREEN is clear in the window flags.
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    public boolean isFitSystemWindow() {
        // A subclass can return false to leave the content root's fitsSystemWindows untouched.
        return true;
    }

    @Override
    public boolean useAnimation() {
        return false;
    }

    /**
     * Zero means no single tint color; override to supply a color resource id.
     */
    public int setTintColorId() {
        return 0;
    }

    /**
     * Override with exactly two ids, day then night; arrays of any other length are ignored.
     */
    public int[] setTintColorIds() {
        return null;
    }

    public boolean setTintEnabled() {
        return false;
    }
}
