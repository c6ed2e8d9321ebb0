/*
 * Base activity that fills shared fields in onCreate and forwards each lifecycle step to every
 * delegate in LifecycleDelegateRegistry. The fields include the udid, a disposable bag,
 * preferences, system managers and a status-bar helper, and the forwarded steps are create,
 * resume, pause, stop and destroy. Swipe-back is opt-in through isSwipeBack and the slide
 * transitions are opt-out through useDefaultAnim; both hooks are read again at post-create, finish
 * and destroy. It also offers helpers for navigation-bar size, real screen size, status-bar
 * styling, toasts and a single loading dialog. Helpers that read fields set in onCreate must only
 * be called after it.
 */
package com.lorvidor.elvetor.uikit.app;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeListener;
import com.lorvidor.elvetor.uikit.LifecycleDelegateRegistry;
import com.lorvidor.elvetor.uikit.R;
import com.lorvidor.elvetor.uikit.statusbar.StatusBarHelper;
import com.lorvidor.elvetor.uikit.statusbar.StatusBarHelperProvider;
import com.lorvidor.elvetor.uikit.dialog.LoadingDialogFactory;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.lorvidor.elvetor.uikit.util.AppInitializer;
import com.lorvidor.elvetor.uikit.util.DensityUtils;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.lib.AppManger;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Method;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set true only after super.onResume returns and false after super.onPause, so it reads false
     * while super.onResume runs.
     */
    protected boolean isForeground;
    /**
     * Holds the application context rather than the activity, so keeping this reference does not
     * keep the screen alive.
     */
    protected Context mContext;
    /**
     * Stays null when AppManger's getM() returns null at create time, so callers of getmUdid must
     * handle null.
     */
    protected String mUdid;
    /**
     * Created in onCreate and disposed in onDestroy; calling addDisposable before onCreate throws
     * NullPointerException because the bag does not exist yet.
     */
    protected DisposableBag mDisposableManager;
    protected int androidApiLevel;
    protected InputMethodManager mInputMethodManager;
    protected WindowManager windowManager;
    protected SharedPreferences sharedPreferences;

    /**
     * Non-null means a dialog was shown and not yet cleared by dismissLoadingDialog; it blocks
     * further shows.
     */
    private SimpleDialog loadingDialog;
    private StatusBarHelper statusBar;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // The enter transition is set before AppInitializer.init and super.onCreate; its matching
        // exit transition is applied in finish and onDestroy.
        if (useDefaultAnim()) {
            overridePendingTransition(R.anim.activity_right_in, R.anim.activity_no);
        }
        AppInitializer.init();
        super.onCreate(savedInstanceState);
        mContext = this.getApplicationContext();
        // The device id that the app hands its libraries (AppManger's callback), for requests.
        if (AppManger.getInstance().getM() != null) {
            mUdid = AppManger.getInstance().getM().getUdid_();
        }
        mDisposableManager = new DisposableBag();
        // Delegates run after the bag exists but before swipe-back, the status-bar helper,
        // preferences and managers are set, so a delegate's onCreate sees those fields as null.
        notifyDelegateOnCreate();
        if (isSwipeBack()) {
            createSwipeBack();
        }
        statusBar = StatusBarHelperProvider.get();
        androidApiLevel = Build.VERSION.SDK_INT;
        // All subclasses share the private "SETTING" file, which is also exposed through
        // getSharedPreferences().
        sharedPreferences = getSharedPreferences("SETTING", MODE_PRIVATE);
        // windowManager and mInputMethodManager stay null until this last step of onCreate.
        initManager();
    }

    private void notifyDelegateOnCreate() {
        // A null list from the registry is treated as no delegates; each delegate receives this
        // activity. The resume, pause, stop and destroy notifiers below use the same loop.
        List<ApkDownloadTask> delegates = LifecycleDelegateRegistry.getDelegates();
        if (delegates != null) {
            for (ApkDownloadTask delegate : delegates) {
                delegate.onCreate(this);
            }
        }
    }

    /**
     * Returns 0 when hasNavBar reports no bar or the framework's navigation_bar_height dimen is
     * not found by name. Otherwise it returns that dimen in pixels.
     */
    public int getNavigationBarHeight(Context context) {
        int result = 0;
        if (hasNavBar(context)) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * Starts from the framework's config_showNavigationBar flag, then lets the property from
     * getNavBarOverride win: "1" forces no bar, "0" forces a bar, and any other value or null
     * keeps the flag. When the flag resource is missing, a device without a permanent menu key is
     * taken to have a bar.
     */
    @TargetApi(14)
    public boolean hasNavBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(
                "config_showNavigationBar",
                "bool",
                "android");
        if (id != 0) {
            boolean hasNav = resources.getBoolean(id);
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else {
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * Reads a hidden system property by reflection on API 19 and up. Below that, or when any step
     * throws, it returns null so hasNavBar keeps the resource flag.
     */
    private String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return sNavBarOverride;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        notifyDelegateOnResume();
    }

    private void notifyDelegateOnResume() {
        List<ApkDownloadTask> delegates = LifecycleDelegateRegistry.getDelegates();
        if (delegates != null) {
            for (ApkDownloadTask delegate : delegates) {
                delegate.onResume(this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        notifyDelegateOnPause();
    }

    private void notifyDelegateOnPause() {
        List<ApkDownloadTask> delegates = LifecycleDelegateRegistry.getDelegates();
        if (delegates != null) {
            for (ApkDownloadTask delegate : delegates) {
                delegate.onPause(this);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        notifyDelegateOnStop();
    }

    private void notifyDelegateOnStop() {
        List<ApkDownloadTask> delegates = LifecycleDelegateRegistry.getDelegates();
        if (delegates != null) {
            for (ApkDownloadTask delegate : delegates) {
                delegate.onStop(this);
            }
        }
    }

    public String getmUdid() {
        return mUdid;
    }

    /**
     * Status-bar helpers call the helper obtained in onCreate, so they must not be used before
     * onCreate has run.
     */
    public int getStatusBarHeight() {
        return statusBar.getHeight(this);
    }

    public void setStatusBarTransparent() {
        setStatusBarTransparent(false);
    }

    public void setStatusBarTransparent(boolean show) {
        statusBar.setTransparent(getWindow(), show);
    }

    public void setStatusBarTextColor(boolean dark) {
        statusBar.setTextColor(getWindow(), dark);
    }

    public void setStatusBarColor(int color) {
        statusBar.setColor(getWindow(), color);
    }

    private void initManager() {
        windowManager = ((WindowManager) getSystemService(WINDOW_SERVICE));
        mInputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    /**
     * 获取 物理屏幕 的 宽度 与 高度
     */
    public Point getWindowRealWH() {
        int widthPixels = 0;
        int heightPixels = 0;
        DisplayMetrics dm = null;
        // API 17 and up reads the real metrics directly; older releases look the same method up by
        // reflection. If that throws, the fresh DisplayMetrics keeps its zero fields and the
        // result is (0, 0).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        } else {
            Display display = getWindowManager().getDefaultDisplay();
            dm = new DisplayMetrics();
            Class<?> displayClass;
            try {
                displayClass = Class.forName("android.view.Display");
                Method e = displayClass.getMethod("getRealMetrics", new Class[]{DisplayMetrics.class});
                e.invoke(display, new Object[]{dm});
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
        return new Point(widthPixels, heightPixels);

    }

    /**
     * Read separately in onCreate, onPostCreate and onDestroy, so an override must return the same
     * value for the whole life of the activity, or setup and teardown fall out of step.
     */
    protected boolean isSwipeBack() {
        return false;
    }

    /**
     * When true, the right-in enter animation is used on create, and the right-out exit animation
     * is used on both finish and destroy.
     */
    protected boolean useDefaultAnim() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Swipe-back is torn down before super.onDestroy; disposing the bag, notifying delegates
        // and the exit animation follow after it.
        if (isSwipeBack()) {
            destroySwipeBack();
        }
        super.onDestroy();
        if (mDisposableManager != null) {
            mDisposableManager.dispose();
        }
        notifyDelegateOnDestroy();
        if (useDefaultAnim()) {
            overridePendingTransition(R.anim.activity_no, R.anim.activity_right_out);
        }
    }

    private void notifyDelegateOnDestroy() {
        List<ApkDownloadTask> delegates = LifecycleDelegateRegistry.getDelegates();
        if (delegates != null) {
            for (ApkDownloadTask delegate : delegates) {
                delegate.onDestroy(this);
            }
        }
    }


    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public void showToast(String text) {
        ToastUtil.show(this,text);
    }

    public void showLongToast(String text){
        ToastUtil.show(this,text,ToastUtil.DURATION_LONG);
    }

    public void showLoadingDialog() {
        // A second call while a dialog is tracked is ignored, so nested show calls produce a
        // single dialog.
        if (loadingDialog != null) {
            return;
        }

        loadingDialog = LoadingDialogFactory.show(getSupportFragmentManager());
    }

    public void dismissLoadingDialog() {
        // Once the activity is finishing, nothing is dismissed and the tracked dialog field is
        // left unchanged.
        if (isFinishing()) {
            return;
        }

        if (loadingDialog != null) {
            // A dialog without a fragment manager is not attached, so only the field is cleared
            // and no dismiss is attempted.
            if (loadingDialog.getFragmentManager() != null) {
                loadingDialog.dismissAllowingStateLoss();
            }
            loadingDialog = null;
        }
    }

    private void createSwipeBack() {
        SwipeBackHelper.onCreate(this);
        // The swipe edge is 30 dp converted to pixels, for example 90 px at density 3; every
        // callback of the attached listener is empty.
        SwipeBackHelper.getCurrentPage(this).setSwipeEdge(DensityUtils.dp2px(this, 30.0F)).addListener(new SwipeListener() {
            @Override
            public void onScroll(float percent, int edgeFlag, int dragAreaSize) {

            }

            @Override
            public void onEdgeTouch() {

            }

            @Override
            public void onScrollToClose() {

            }

        });
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The helper's post-create step runs after super and only when isSwipeBack matched the
        // earlier createSwipeBack call.
        if (isSwipeBack()) {
            SwipeBackHelper.onPostCreate(this);
        }
    }

    private void destroySwipeBack() {
        SwipeBackHelper.onDestroy(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after super.finish so the right-out exit replaces the default transition
        // for this finish.
        if (useDefaultAnim()) {
            overridePendingTransition(R.anim.activity_no, R.anim.activity_right_out);
        }
    }

    /**
     * Adds to the bag created in onCreate; everything added is disposed together in onDestroy.
     */
    public void addDisposable(Disposable disposable) {
        mDisposableManager.add(disposable);
    }
}
