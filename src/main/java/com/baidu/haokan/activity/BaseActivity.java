package com.baidu.haokan.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.DayNightHelper;
import com.baidu.haokan.app.feature.basefunctions.BackToComeDisplay;
import com.baidu.haokan.app.feature.basefunctions.BackToComeInfo;
import com.baidu.haokan.app.feature.basefunctions.BackToComeView2;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.resources.SkinChangeListener;
import com.baidu.haokan.app.feature.skin.resources.SkinResources;
import com.baidu.haokan.app.hkvideoplayer.utils.ActivityStartHelper;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.widget.StatusBarTintHelper;
import com.baidu.rm.utils.ContextUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.lorvidor.elvetor.R;

/**
 * The base of Haokan's plain pages (those that hold no fragment stack), the twin of
 * fragment.BaseFragmentActivity: the account set-up before the content is set, the status bar
 * colour and optional tint, the skin, the KPI page time on resume and pause, and the
 * back-to-come bar.
 */
public class BaseActivity extends com.baidu.haokan.framework.activity.BaseActivity
        implements BackToComeDisplay, SkinChangeListener, com.baidu.haokan.newhaokan.logic.core.DataDispatcher.DataListener {
    public Context mContext;
    public String mPageTab = "";
    public String mPageTag = "";
    public String mPageEntry = "";
    public String mPageFrom = "";
    /**
     * Whether this page's show time is logged on resume and pause; a page that logs its own
     * (HaloDetailActivity, through its fragment) turns it off.
     */
    public boolean mUseLifeTime = true;
    public String mPageSource = "";
    public StatusBarTintHelper mTintManager;
    /** Whether the content is pushed below the status bar (pages drawn under it turn this off). */
    public boolean isNeedsetStatusbarHeight = true;
    /** Set once the page is destroyed; late callbacks check it. */
    public boolean isDestoyed = false;

    public BackToComeView2.OnActionListener finishListener = new BackToComeView2.OnActionListener() {
        @Override
        public void onAction(int action) {
            if (action == 0) {
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mPageTab = getClass().getSimpleName();
        SkinManager.getInstance().addSkinChangeListener(this);
    }

    @Override
    public Resources getResources() {
        SkinResources resources = SkinManager.getInstance().getSkinResources();
        return resources != null ? resources : super.getResources();
    }

    @Override
    public void setContentView(int layoutResID) {
        initSapiAccount();
        super.setContentView(layoutResID);
        onInitStatusBar();
        applyTint();
        if (isNeedsetStatusbarHeight && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTop();
        }
    }

    @Override
    public void setContentView(View view) {
        initSapiAccount();
        super.setContentView(view);
        onInitStatusBar();
        applyTint();
        if (isNeedsetStatusbarHeight && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTop();
        }
    }

    /** Pads the content by the status bar's height, once (the content's tag marks it done). */
    public void setTop() {
        FrameLayout layout = (FrameLayout) ((ViewGroup) getWindow().getDecorView()).findViewById(android.R.id.content);
        if (layout != null && layout.getTag() == null) {
            int statusBarHeight = ScreenManager.get().getStatusBarHeight();
            layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop() + statusBarHeight,
                    layout.getPaddingRight(), layout.getPaddingBottom());
            layout.setTag(true);
        }
    }

    public void startActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    public void showToastMessage(int resId) {
        MToast.showToastMessage(resId);
    }

    public void showToastMessage(String message) {
        MToast.showToastMessage(message);
    }

    public void initSapiAccount() {
        LoginController.registerShareListeners(Application.get());
        LoginController.initSapiAccountManager(Application.get());
    }

    /** The status bar's colour; pages with their own bar override this. */
    public void onInitStatusBar() {
        StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.color_bg2), false);
    }

    public void applyTint() {
        if (setTintEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View view = getContentView();
            if (isFitSystemWindow() && view != null) {
                view.setFitsSystemWindows(true);
            }
            Window win = getWindow();
            WindowManager.LayoutParams params = win.getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            win.setAttributes(params);
            mTintManager = new StatusBarTintHelper(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setTintColor(getTintColor());
        }
    }

    private int getTintColor() {
        try {
            int[] ids = setTintColorIds();
            if (ids != null && ids.length == 2) {
                return getResources().getColor(DayNightHelper.isNight() ? ids[1] : ids[0]);
            } else if (setTintColorId() != 0) {
                return getResources().getColor(setTintColorId());
            }
        } catch (Resources.NotFoundException e) {
            LogUtils.warn("BaseActivity", "tint colour missing: " + e.getMessage());
        }
        return getResources().getColor(DayNightHelper.isNight() ? R.color.tint_normal_night : R.color.tint_normal_day);
    }

    /** The first view of the content, as set by setContentView. */
    public View getContentView() {
        FrameLayout layout = (FrameLayout) ((ViewGroup) getWindow().getDecorView()).findViewById(android.R.id.content);
        return layout == null ? null : layout.getChildAt(0);
    }

    public int setTintColorId() {
        return 0;
    }

    public int[] setTintColorIds() {
        return null;
    }

    public boolean setTintEnabled() {
        return false;
    }

    public boolean isFitSystemWindow() {
        return true;
    }

    public boolean isStatusBarVisible() {
        return (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mUseLifeTime) {
            KPILog.kpiOnResume(this);
        }
        hide();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mUseLifeTime) {
            KPILog.kpiOnPause(this);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (Throwable throwable) {
            LogUtils.warn("warn", "Can not perform this action after onSaveInstanceState " + throwable.getMessage());
        }
    }

    @Override
    public void show(BackToComeInfo info) {
        if (getContentView() instanceof ViewGroup) {
            BackToComeView2.showViewWithInfo((ViewGroup) getContentView(), true, finishListener, info, isStatusBarVisible());
        }
    }

    public void hide() {
        if (getContentView() instanceof ViewGroup) {
            BackToComeView2.showView((ViewGroup) getContentView(), false, finishListener, isStatusBarVisible());
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextUtils.wrapContext(newBase));
    }

    @Override
    public void changeSkin(boolean isNight) {
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        ActivityStartHelper.onActivityStarted(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SkinManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        isDestoyed = true;
        super.onDestroy();
        SkinManager.getInstance().removeSkinChangeListener(this);
    }

    @Override
    public boolean useAnimation() {
        return false;
    }

    /** Whether the hot-start ad splash may cover this page when the app comes back; pages opt out. */
    public boolean supportHotAdSplash() {
        return true;
    }

    /**
     * The default handling of a request's result for pages that listen to the data dispatcher:
     * a failure with a message shows it; subclasses handle the data and call this for the rest.
     */
    @Override
    public void onLogicNotify(int cmd, Object data, com.baidu.haokan.newhaokan.logic.core.DataDispatcher.State state, Object extra) {
        switch (state) {
            case DATA_NULL:
                doNullData();
                break;
            case NET_ERROR:
                doNetError();
                break;
            default:
                if (data instanceof String && !android.text.TextUtils.isEmpty((String) data)) {
                    MToast.showToastMessage((String) data);
                }
                break;
        }
    }

    public void doNetError() {
    }

    public void doNullData() {
    }

    /** Whether the page follows the app's text-size setting; pages that do override this. */
    public boolean supportChangeTextSize() {
        return false;
    }
}
