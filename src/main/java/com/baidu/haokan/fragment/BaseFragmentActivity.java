/*
 * Abstract base for the app's fragment activities that adds skinned resources, status-bar styling
 * and tinting, tag-based fragment add/replace helpers, login account setup and the "back to come"
 * overlay on top of the framework base activity. Subclasses name the fragment container through
 * getContentId and override the boolean and colour-id hooks to change status-bar behaviour. Each
 * setContentView call runs account setup, status-bar styling, tinting and top padding in a fixed
 * order around the real layout inflation. The activity registers as a skin listener in onCreate
 * and unregisters in onDestroy. It also handles the return from contact-permission flows and pairs
 * video and floating-ball calls across onResume and onPause.
 */
package com.baidu.haokan.fragment;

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

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.DayNightHelper;
import com.baidu.haokan.app.feature.basefunctions.BackToComeDisplay;
import com.baidu.haokan.app.feature.basefunctions.BackToComeInfo;
import com.baidu.haokan.app.feature.basefunctions.BackToComeView2;
import com.baidu.haokan.app.feature.downloader.DownloadHelper;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.resources.SkinChangeListener;
import com.baidu.haokan.app.feature.skin.resources.SkinResources;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.utils.ActivityStartHelper;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.external.share.social.share.handler.SocialShareHandler;
import com.baidu.haokan.floating.manager.ScreenFloatManager;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.subscribe.activity.SubscribeDiscoverActivity;
import com.baidu.haokan.newhaokan.view.subscribe.uiutils.ContactPermissionHelper;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.widget.StatusBarTintHelper;
import com.baidu.rm.utils.ContextUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PermissionUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.lorvidor.elvetor.R;

public abstract class BaseFragmentActivity extends com.baidu.haokan.framework.fragment.BaseFragmentActivity implements BackToComeDisplay, SkinChangeListener {
    public Context mContext;

    public StatusBarTintHelper mTintManager;
    public String mPageTab = "";
    public String mPageTag = "";
    public String mPageEntry = "";
    public String mPageFrom = "";
    public boolean isNeedsetStatusbarHeight = true;
    /**
     * Receives overlay actions from BackToComeView2 in show and hide: action 0 logs a "back"
     * click, action 1 logs "close_back", and any other value logs nothing.
     */
    public BackToComeView2.OnActionListener finishListener = new BackToComeView2.OnActionListener() {
        @Override
        public void onAction(int actionType) {
            switch (actionType) {
                case 0: {
                    KPILog.sendClickLog("back", getResources().getString(R.string.search_box_name), "", "");
                    break;
                }
                case 1: {
                    KPILog.sendClickLog("close_back", getResources().getString(R.string.search_box_close_name), "", "");
                    break;
                }

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registering here makes onChangeTheme re-run the tint colour on skin switches; onDestroy
        // removes this same listener so the manager stops calling a destroyed activity.
        SkinManager.getInstance().addSkinChangeListener(this);

    }

    /**
     * Returns the unskinned resources, bypassing the override of getResources below.
     */
    public Resources getSuperResource() {
        return super.getResources();
    }

    /**
     * Every colour and string lookup in this class goes through here, so an active skin's
     * resources take priority and the default resources are used only when no skin resources
     * exist.
     */
    @Override
    public Resources getResources() {
        SkinResources resources = SkinManager.getInstance().getSkinResources();
        return resources != null ? resources : super.getResources();
    }

    /**
     * 设置内容区域view
     *
     * @param layoutResID
     */
    @Override
    public void setContentView(int layoutResID) {
        // The light-mode style is applied before the layout is inflated, and then the status bar
        // is coloured, tinted and padded after it; applyTint and setTop need the content root that
        // super.setContentView creates.
        initSapiAccount();
        if (setStatusBarLightModeEnable()) {
            StatusBarUtils.applyStatusBarStyle(this, getWindow());
        }
        super.setContentView(layoutResID);
        onInitStatusBar();
        applyTint();

        if (isNeedsetStatusbarHeight && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTop();
        }
    }

    /**
     * Same sequence as the layout-id overload, for a view built in code.
     */
    @Override
    public void setContentView(View view) {
        initSapiAccount();
        if (setStatusBarLightModeEnable()) {
            StatusBarUtils.applyStatusBarStyle(this, getWindow());
        }
        super.setContentView(view);
        onInitStatusBar();
        applyTint();

        if (isNeedsetStatusbarHeight && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }



    /**
     * Runs only when a subclass enables tinting (off by default) on KitKat or later; it makes the
     * status bar translucent and creates a fresh StatusBarTintHelper on each call before colouring
     * it.
     */
    public void applyTint() {
        if (setTintEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isFitSystemWindow()) {
                View view = getContentView();
                if (view != null) {
                    view.setFitsSystemWindows(isFitSystemWindow());
                }
            }

            setTranslucentStatus(true);
            mTintManager = new StatusBarTintHelper(this);
            mTintManager.setStatusBarTintEnabled(true);
            applyTintColor();
        }
    }

    public void showToastMessage(int resId) {
        MToast.showToastMessage(resId);
    }

    public void showToastMessage(String message) {
        MToast.showToastMessage(message);
    }

    /**
     * Pads the content frame down by the status-bar height so the layout does not sit under a
     * translucent bar. The boolean tag marks that padding was already added, so repeated
     * setContentView calls keep it at one bar height: for example top padding 0 plus a height of
     * 72 becomes 72, and a second call leaves it at 72.
     */
    public void setTop() {

        FrameLayout layout = (FrameLayout) ((ViewGroup) this.getWindow().getDecorView()).findViewById(android.R.id.content);
        if (layout.getTag() == null) {
            int statusBarHeight = ScreenManager.get().getStatusBarHeight();
            layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop() + statusBarHeight, layout.getPaddingRight(), layout.getPaddingBottom());
            layout.setTag(true);
        }
    }

    /**
     * 获取activity的根布局，setcontentview中所有的view都是布局在这个布局中
     *
     * @return
     */
    public View getContentView() {

        // The first child of android.R.id.content is the root of the layout given to
        // setContentView; before any layout is set it is null.
        FrameLayout layout = (FrameLayout) ((ViewGroup) this.getWindow().getDecorView()).findViewById(android.R.id.content);

        return layout.getChildAt(0);
    }

    /**
     * Sets or clears only the translucent-status bit, leaving the window's other flags unchanged.
     */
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

    /**
     * 获取状态栏颜色
     *
     * @return
     */
    private int getTintColor() {
        // Resolution order: a two-element id array (index 0 for day, 1 for night), otherwise a
        // non-zero single id, otherwise the default day/night tint. An array of any other length
        // is ignored. For example, ids {a, b} in night mode give colour b.
        try {
            if (setTintColorIds() != null && setTintColorIds().length == 2) {
                if (!DayNightHelper.isNight()) {
                    return getResources().getColor(setTintColorIds()[0]);
                } else {
                    return getResources().getColor(setTintColorIds()[1]);
                }
            } else {
                if (setTintColorId() != 0) {
                    return getResources().getColor(setTintColorId());
                } else {
                    if (!DayNightHelper.isNight()) {
                        return getResources().getColor(R.color.tint_normal_day);
                    } else {
                        return getResources().getColor(R.color.tint_normal_night);
                    }
                }
            }
        } catch (Resources.NotFoundException exception) {
            exception.printStackTrace();
            if (!DayNightHelper.isNight()) {
                return getResources().getColor(R.color.tint_normal_day);
            } else {
                return getResources().getColor(R.color.tint_normal_night);
            }
        }
    }

    @Override
    public void onChangeTheme(String pkgName) {
        super.onChangeTheme(pkgName);
        // Recolours the tint after a theme change; this does nothing if tinting was never enabled,
        // because mTintManager is then null.
        applyTintColor();
    }

    private void applyTintColor() {
        if (mTintManager != null) {
            mTintManager.setTintColor(getTintColor());
        }
    }

    /**
     * fragment 容器布局的 id
     *
     * @return
     */
    public abstract int getContentId();

    public <T extends BaseFragment> T addFragment(Class<T> cls, String tag) {
        return addFragment(cls, tag, false, false);
    }

    public <T extends BaseFragment> T addFragment(Class<T> cls, String tag, boolean replace) {
        return addFragment(cls, tag, replace, false);
    }


    /**
     * Looks the fragment up by tag. If it is missing, a new instance is made with the no-argument
     * constructor and added to the container. If it exists and replace is set, the old instance is
     * removed and a new one is added on the back stack. Otherwise the existing instance is shown.
     * A failed instantiation shows a toast and returns null without committing.
     */
    public <T extends BaseFragment> T addFragment(Class<T> cls, String tag, boolean replace, boolean is_immediate) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The animations are set before add, remove or show so that they apply to those operations
        // in this transaction.
        ft.setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit, R.anim.activity_close_enter, R.anim.activity_close_exit);
        T t = (T) fm.findFragmentByTag(tag);
        if (t == null) {
            try {
                t = cls.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
                t = null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                t = null;
            }

            if (t != null) {
                ft.add(getContentId(), t, tag);
            } else {
                showToastMessage("Fragment is null");
                return null;
            }
        } else {
            if (replace) {
                ft.remove(t);
                try {
                    t = cls.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                    t = null;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    t = null;
                }
                if (t != null) {
                    ft.add(getContentId(), t, tag);
                    ft.addToBackStack(null);
                } else {
                    showToastMessage("Fragment is null");
                    return null;
                }
            } else {
                ft.show(t);
            }
        }
        // Both branches commit allowing state loss, so a call made after the state has been saved
        // does not throw.
        if (is_immediate) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commitAllowingStateLoss();
        }

        return t;
    }

    /**
     * Reuses a fragment already registered under the tag, or creates one, then replaces whatever
     * is in the container. There is no back-stack entry and no custom animation, and it returns
     * null quietly if instantiation fails.
     */
    public <T extends BaseFragment> T replaceFragment(Class<T> cls, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        T t = (T) fm.findFragmentByTag(tag);
        if (t == null) {
            try {
                t = cls.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
                t = null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                t = null;
            }

            if (t == null) {
                return null;
            }

        }
        ft.replace(getContentId(), t, tag).commitAllowingStateLoss();
        return t;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 初始化状态栏
     */
    public void onInitStatusBar() {
        // Called after every setContentView; the background colour comes through the skinned
        // getResources, so it follows the active skin.
        StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.color_bg2), false);
    }

    /**
     * 设置状态栏是否根据内容页白天黑夜切换主题
     */
    public boolean setStatusBarLightModeEnable() {
        return true;
    }

    /**
     * setTintColor
     */
    public int setTintColorId() {
        return 0;
    }

    /**
     * setTintColor
     */
    public int[] setTintColorIds() {
        return null;
    }

    /**
     * 状态栏是否可见
     *
     * @return
     */
    public boolean isStatusBarVisible() {
        return false;
    }

    /**
     * 是否启用状态栏着色，默认返回false
     *
     * @return
     */
    public boolean setTintEnabled() {
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        KPILog.kpiOnResume(this);
        // Any overlay left from an earlier show is hidden each time the activity returns to the
        // foreground.
        hide();
        // The flag marks a return from the settings screen after contact access was refused. It is
        // cleared first so the check runs only once per visit, and it is checked only above API
        // 23. If access was granted, the contact discovery page is opened; if not, a toast
        // explains the missing permission.
        if (ContactPermissionHelper.hasOpenedSettings &&
                Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            ContactPermissionHelper.hasOpenedSettings = false;

            if (ContactPermissionHelper.isReadContactsGranted(mContext)) {
                //直接跳入通讯录
                SubscribeDiscoverActivity.launch(this, 1);

                sendAuthorizationSuccessLog();

            } else {
                // 还是不开启读取联系人开关
                MToast.showToastMessage(getResources().getString(R.string.address_book_nopermision));

            }
        }

        // Paired with the resume call in onPause for the shared video manager.
        HkVideoManager.getInstance().suspend();
        // Only the home activity hosts the floating ball, which stays hidden while its video view
        // is fullscreen.
        if (this instanceof HomeActivity) {
            // 尝试 attach 悬浮球
            ScreenFloatManager.getInstance().tryAttach(this);
            HkBaseVideoView mVideoView = ((HomeActivity) this).getHkVideoView();
            if (mVideoView != null && mVideoView.isFullscreen()) {
                ScreenFloatManager.getInstance().updateBallVisibility(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        KPILog.kpiOnPause(this);
        HkVideoManager.getInstance().resume();
        ScreenFloatManager.getInstance().onPause(this);
    }

    @Override
    public void onBackPressed() {
        // Back handling can throw when fragment state was already saved; the error is logged and
        // the back press is dropped instead of crashing.
        try {
            super.onBackPressed();
        } catch (Throwable throwable) {
            LogUtils.warn("warn", "Can  not perform this action after onSaveInstanceState " + throwable.getMessage());
        }
    }


    @Override
    public void show(BackToComeInfo info) {
        // The overlay is attached only when the content root is a ViewGroup, so a null or
        // plain-view root is skipped.
        if (getContentView() instanceof ViewGroup) {
            BackToComeView2.showViewWithInfo((ViewGroup) getContentView(), true, finishListener, info, isStatusBarVisible());
        }
    }

    public void hide() {
        if (getContentView() instanceof ViewGroup) {
            BackToComeView2.showView((ViewGroup) getContentView(), false, finishListener, isStatusBarVisible());
        }
    }

    public boolean isFitSystemWindow() {
        return true;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Every activity context is wrapped by ContextUtils before the framework uses it.
        super.attachBaseContext(ContextUtils.wrapContext(newBase));
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    public boolean isInMultiWindowMode() {
        // The platform method exists only from API 24, so older devices always report that they
        // are not in multi-window mode.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return super.isInMultiWindowMode();
        }
        return false;
    }

    /**
     * Runs on each setContentView call. When a subclass opts into the background path, the share
     * listeners and account manager are set up on a ThreadManager thread and the hook runs after
     * them on that thread. The synchronous path does not call the hook.
     */
    public void initSapiAccount() {
        if (isInitSapiAccountInBackground()) {
            ThreadManager.getInstance().run(new Runnable() {
                @Override
                public void run() {
                    LoginController.registerShareListeners(Application.get());
                    LoginController.initSapiAccountManager(Application.get());
                    doInBackgroundAfterInitSapiAccount();
                }
            });
        } else {
            LoginController.registerShareListeners(Application.get());
            LoginController.initSapiAccountManager(Application.get());
        }
    }

    public boolean isInitSapiAccountInBackground() {
        return false;
    }

    /**
     * 初始化 SapiAccount 后执行
     */
    public void doInBackgroundAfterInitSapiAccount() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The skin listener is removed here to match its registration in onCreate.
        SocialShareHandler.clean();
        SkinManager.getInstance().removeSkinChangeListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 105 handles the contacts request: granted opens contact discovery and logs success,
        // refused shows the permission dialog. Code 100 goes to the download helper, and other
        // codes are ignored.
        switch (requestCode) {
            case 105:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    ContactPermissionHelper.fetchContacts(null);
                    SubscribeDiscoverActivity.launch(this, 1);
                    sendAuthorizationSuccessLog();

                } else {
                    ContactPermissionHelper.showPermissionDialog(this);

                }
                break;

            case 100:
                DownloadHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
                break;
        }
    }

    private void sendAuthorizationSuccessLog() {
        KPILog.sendMessageTagClickLog("authorization_suc", "address_list_authorization", "subscribe", "index");
    }

    @Override
    public void changeSkin(boolean open) {
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        try {
            // Any failure in the base onPostCreate is caught and ignored, so activity creation
            // continues.
            super.onPostCreate(savedInstanceState);
        } catch (Throwable e) {

        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // The helper is told about the launch after the base class has started the activity.
        ActivityStartHelper.onActivityStarted(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards configuration changes so the skin manager can react, for example to a system
        // day/night change.
        SkinManager.getInstance().onConfigurationChanged(newConfig);
    }
}
