/*
 * Base activity that sets up shared screen behaviour. onCreate picks the enter animation, makes
 * the status bar transparent, optionally installs edge-swipe-to-close, creates a DisposableManager
 * and asks the subclass for its presenter through createPresenter. Subclasses change this
 * behaviour by overriding isDefaultAnim, isSwipeBack and createPresenter; the first two are read
 * again in onPostCreate, onDestroy and finish, so each should return the same value for the
 * activity's whole life. onDestroy detaches the presenter, clears the collected disposables and
 * untracks the activity. The class also acts as a ToastHost that draws messages in a popup, offers
 * a loading dialog, and reports page start and end in onResume and onPause.
 */
package com.lorvidor.elvetor.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.ActivityTracker;
import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.lorvidor.elvetor.uikit.dialog.UHDialog;
import com.lorvidor.elvetor.uikit.toast.CustomPopupToast;
import com.lorvidor.elvetor.uikit.toast.ToastHost;
import com.lorvidor.elvetor.uikit.toast.ToastLayoutUtil;

import io.reactivex.disposables.Disposable;

public class BaseMVPActivity<T extends BasePresenter2> extends AppCompatActivity implements ToastHost {
    private static final int SYSTEM_UI_FLAG_OPPO_STATUS_BAR_TINT = 0x10;
    /**
     * Null unless a subclass overrides createPresenter, which is why onDestroy checks for null
     * before detaching.
     */
    public T mPresenter;
    /**
     * Replaced on every showDialog call, so closeDialog only reaches the most recently shown
     * dialog.
     */
    protected UHDialog loading;
    MobClickProxy mobClickProxy = new MobClickProxy();
    /**
     * Only exists after onCreate, so addDisposable must not be called before onCreate has run.
     */
    private DisposableManager mDisposableManager;

    /**
     * Called once at the end of onCreate, after the window and swipe-back setup; the default null
     * leaves the activity without a presenter.
     */
    protected T createPresenter() {
        return null;
    }

    protected boolean isDefaultAnim() {
        return true;
    }

    protected boolean isSwipeBack() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (isDefaultAnim()) {
            overridePendingTransition(R.anim.activity_from_right, R.anim.activity_from_left);
        }
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        if (isSwipeBack()) {
            createSwipeBack();
        }
        mDisposableManager = new DisposableManager();
        mPresenter = createPresenter();
    }


    protected void showDialog() {
        showDialog(true, false);
    }

    /**
     * outCancel and finishOnBack are passed straight to the dialog; the plain showDialog() uses
     * true and false.
     */
    protected void showDialog(boolean outCancel, boolean finishOnBack) {
        loading = (UHDialog) UHDialog.newInstance().setThemeRes(R.style.CustomDialog)
                .setLayoutRes(R.layout.layout_loading_dialog).setShowBottom(false)
                .setOutCancel(outCancel)
                .setFinishOnBack(finishOnBack)
                .showAllowingStateLoss(getSupportFragmentManager());
    }


    protected void setStatusBarTransparent() {
        setStatusBarTransparent(false);
    }

    /**
     * Chooses by API level: Lollipop and later draw the bar background themselves with a
     * transparent colour, KitKat uses the translucent-status flag, and older versions get no
     * window change; the text colour is set afterwards in every case.
     */
    public void setStatusBarTransparent(boolean isTextBlack) {
        getWindow().setSoftInputMode(0x10);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setStatusBarTextColor(isTextBlack);
    }


    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Dark status-bar text is produced in one of three ways: the light-status-bar flag on M and
     * later, the OPPO tint flag on OPPO devices running Lollipop but below M, or otherwise by
     * showing the layout's view_status_bar. Below Lollipop that view is shown or hidden instead.
     */
    protected void setStatusBarTextColor(boolean isBlack) {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int vis = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (isBlack) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else if (isOPPO()) {
                    vis |= SYSTEM_UI_FLAG_OPPO_STATUS_BAR_TINT;
                } else {
                    View v = findViewById(R.id.view_status_bar);
                    if (v != null) {
                        v.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Replaces the whole visibility value, so with isBlack false only LAYOUT_FULLSCREEN
            // remains and any earlier light-bar flag is cleared.
            window.getDecorView().setSystemUiVisibility(vis);
        } else {
            View v = findViewById(R.id.view_status_bar);
            if (v != null) {
                v.setVisibility(isBlack ? View.VISIBLE : View.GONE);
            }
        }
    }

    private boolean isOPPO() {
        return Build.MANUFACTURER.equalsIgnoreCase("OPPO");
    }


    /** The loading dialog that dismissLoadingDialog closes. */
    public void showLoadingDialog() {
        showDialog();
    }

    /** The loading dialog's close under the name the square screens call. */
    public void dismissLoadingDialog() {
        closeDialog();
    }

    /**
     * Dismisses only when a dialog exists and is on screen; any exception thrown while dismissing
     * is caught and ignored, so this can be called when nothing is showing.
     */
    protected void closeDialog() {
        try {
            if (null != loading && loading.getDialog() != null && loading.getDialog().isShowing()) {
                loading.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
        }
    }


    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found, and the method then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    @Override
    protected void onDestroy() {
        // The swipe-back helper is torn down before super.onDestroy; the same isSwipeBack value
        // chose whether it was created in onCreate.
        if (isSwipeBack()) {
            destroySwipeBack();
        }
        super.onDestroy();
        if (isDefaultAnim()) {
            overridePendingTransition(R.anim.activity_from_left, R.anim.activity_to_right);
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        mDisposableManager.clear();
        ActivityTracker.untrack(this);
    }

    public void addDisposable(Disposable disposable) {
        mDisposableManager.add(disposable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page end is reported on pause and the page start on resume, so each visible period
        // gives one start/end pair.
        mobClickProxy.onPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mobClickProxy.onPageStart(this);
    }

    /**
     * Builds a new popup on every call, not cancelable, positioned by ToastLayoutUtil from the
     * popup's own content view.
     */
    private CustomPopupToast getCustomPopupToast(){
        CustomPopupToast index = new CustomPopupToast(this, R.layout.popup_toast);
        index.setCancelable(false).setPosition(ToastLayoutUtil.computeX(index.getContentView()),
                ToastLayoutUtil.computeY(index.getContentView()));
        return index;
    }

    @Override
    public void showCustomToast(String msg) {
        // The short toast lasts 1800 ms; showLongToast uses 3500 ms, and the two-argument overload
        // takes any duration.
        getCustomPopupToast().setDuration(1800L).setText(msg);
    }


    public void showCustomToast(String msg, long time) {
        getCustomPopupToast().setDuration(time).setText(msg);
    }


    @Override
    public void showLongToast(String msg) {
        getCustomPopupToast().setDuration(3500L).setText(msg);
    }

    private void createSwipeBack() {
        com.jude.swipbackhelper.SwipeBackHelper.onCreate(this);
        // The swipe edge is 30 dp converted to pixels for this screen's density; the listener
        // callbacks do nothing.
        com.jude.swipbackhelper.SwipeBackHelper.getCurrentPage(this).setSwipeEdge(DensityUtil.dp2px(this, 30F)).addListener(new com.jude.swipbackhelper.SwipeListener() {
            @Override
            public void onScrollToClose() {
            }

            @Override
            public void onScroll(float percentage, int leftOffset, int topOffset) {
            }

            @Override
            public void onEdgeTouch() {
            }
        });
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isSwipeBack()) {
            // The helper also needs this post-create step, so onCreate, onPostCreate and onDestroy
            // all depend on the same isSwipeBack answer.
            com.jude.swipbackhelper.SwipeBackHelper.onPostCreate(this);
        }
    }

    private void destroySwipeBack() {
        com.jude.swipbackhelper.SwipeBackHelper.onDestroy(this);
    }

    @Override
    public void finish() {
        // The exit animation is set just after super.finish(); onDestroy sets the same pair again.
        super.finish();
        if (isDefaultAnim()) {
            overridePendingTransition(R.anim.activity_from_left, R.anim.activity_to_right);
        }
    }

}
