/*
 * Wraps an activity's content view in a relative layout that stacks the content, optional blank
 * and error views, and a required loading view, and shows one of them according to a status field.
 * Each setContentView overload routes through getContentView, which builds the stack and sets the
 * status to INITIALIZED. On resume, if auto-loading is enabled, onApplyLoadingData is called. Each
 * goto method hides the other overlays, shows its own view and records the new status. gotoLoading
 * can be deferred through the handler, and gotoBlank, gotoError and gotoSuccessful cancel that
 * pending message.
 */
package com.baidu.haokan.framework.activity;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.baidu.haokan.framework.widget.base.MRelativeLayout;

public abstract class LoadingActivity extends BaseActivity {
    public static final int NOTSET = 0;
    public static final int INITIALIZED = 1;
    public static final int LOADING = 2;
    public static final int SUCCESSFUL = 4;
    public static final int ERROR = 5;

    /**
     * Stays NOTSET until getContentView runs; onResume starts loading only from INITIALIZED, or
     * from ERROR when getRetryOnError allows it.
     */
    public int mStatus = NOTSET;

    public View LoadingView;
    public View ContentView;
    public View ErrorView;
    public View BlankView;

    public static final int WHAT_SHOWLOADING = 0;
    public static final int DELAY_SHOWLOADING = 500;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity. A
     * WHAT_SHOWLOADING message runs the non-delayed gotoLoading, so a deferred request skips the
     * delay branch when it arrives.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SHOWLOADING:
                    gotoLoading();
                    break;
            }
        }
    };

    /**
     * Built once and shared by every hideViewInAnim call; each call replaces its listener, so only
     * the most recent caller's listener is notified.
     */
    public AlphaAnimation hideAnim;

    /**
     * 返回布局执行状态
     */
    public int getStatus() {
        return mStatus;
    }

    /**
     * 重载setContentView方法（带LayoutId参数）
     */
    public void setContentView(int layoutResID) {
        // Inflated with a null root, so the layout's own root layout params are not applied;
        // getContentView adds it with MATCH_PARENT instead.
        super.setContentView(getContentView(LayoutInflater.from(this).inflate(layoutResID, null, false)));
    }

    /**
     * 重载setContentView方法（带View参数）
     */
    public void setContentView(View view) {
        super.setContentView(getContentView(view));
    }

    /**
     * 重载setContentView方法（带ViewLayoutParams参数）
     */
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(getContentView(view), params);
    }

    /**
     * The order of the addView calls sets the stacking: content at the bottom, then blank, then
     * error, with loading on top. For each overlay a nonzero resource id wins, and the view hook
     * is asked only when the field is still null.
     */
    private View getContentView(View view) {
        MRelativeLayout relativeLayout = new MRelativeLayout(getBaseContext());
        ContentView = view;
        relativeLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int blankContentId = getBlankResId();
        if (blankContentId != 0) {
            BlankView = LayoutInflater.from(this).inflate(blankContentId, null, false);
        }
        if (BlankView == null) {
            BlankView = getBlankView();
        }
        if (BlankView != null) {
            relativeLayout.addView(BlankView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            BlankView.setVisibility(View.GONE);
        }
        int errorContentId = getErrorResId();
        if (errorContentId != 0) {
            ErrorView = LayoutInflater.from(this).inflate(errorContentId, null, false);
        }
        if (ErrorView == null) {
            ErrorView = getErrorView();
        }
        if (ErrorView != null) {
            relativeLayout.addView(ErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ErrorView.setVisibility(View.GONE);
        }
        int loadingContentId = getLoadingResId();
        if (loadingContentId != 0) {
            LoadingView = LayoutInflater.from(this).inflate(loadingContentId, null, false);
        }
        if (LoadingView == null) {
            LoadingView = getLoadingView();
        }
        if (LoadingView != null) {
            relativeLayout.addView(LoadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            LoadingView.setVisibility(View.GONE);
        } else {
            // Thrown before the status changes, so a subclass that supplies neither a loading id
            // nor a loading view fails at setContentView.
            throw new IllegalStateException("you should override getLoadingResId or getLoadingView method");
        }
        mStatus = INITIALIZED;
        return relativeLayout;
    }

    /**
     * 重载 onBindListener 方法
     */
    public void onBindListener() {
        super.onBindListener();
        // ErrorView is only filled in by getContentView, so a click-to-retry listener is bound
        // only if the content view was set before this runs.
        if (ErrorView != null) {
            ErrorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onApplyLoadingData();
                }
            });
        }
    }

    /**
     * 重载 onResume 方法
     */
    public void onResume() {
        super.onResume();
        if (getAutoLoading()) {
            // Returning to the activity after an error retries automatically. After SUCCESSFUL, or
            // while LOADING, resuming does nothing.
            if (mStatus == INITIALIZED || (mStatus == ERROR && getRetryOnError())) {
                onApplyLoadingData();
            }
        }
    }

    /**
     * 隐藏动画
     */
    public void hideViewInAnim(final View view, final AnimationListener listener) {
        if (view != null) {
            if (hideAnim == null) {
                // A 1000 ms fade from fully opaque to fully transparent.
                hideAnim = new AlphaAnimation(1.0f, 0.0f);
                hideAnim.setDuration(1000);
            }
            hideAnim.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (listener != null) {
                        listener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (listener != null) {
                        listener.onAnimationRepeat(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // startAnimation does not change visibility, so the view is made GONE only
                    // once the fade has finished.
                    view.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }
            });
            view.startAnimation(hideAnim);
        }
    }

    /**
     * 切换到空布局（直接切，无动画）
     */
    public void gotoBlank() {
        // Drops a pending delayed loading request so that it cannot later cover the blank view.
        // The blank state is recorded as SUCCESSFUL.
        mHandler.removeMessages(WHAT_SHOWLOADING);
        if (LoadingView != null) {
            LoadingView.setVisibility(View.GONE);
        }
        if (ContentView != null) {
            ContentView.setVisibility(View.GONE);
        }
        if (ErrorView != null) {
            ErrorView.setVisibility(View.GONE);
        }
        if (BlankView != null) {
            BlankView.setVisibility(View.VISIBLE);
        }
        mStatus = SUCCESSFUL;
    }

    /**
     * 切换到加载中布局
     */
    public void gotoLoading() {
        gotoLoading(false);
    }

    /**
     * 切换到加载中布局
     *
     * @param delayMode 延迟加载
     */
    public void gotoLoading(boolean delayMode) {
        // Delay mode only posts the message, changing neither views nor status. If gotoSuccessful,
        // gotoError or gotoBlank runs within the delay (500 ms by default), the message is removed
        // and the loading view never appears.
        if (delayMode) {
            mHandler.sendEmptyMessageDelayed(WHAT_SHOWLOADING, getLoadingDelay());
            return;
        }
        // A repeated call while already loading leaves the views as they are.
        if (mStatus == LOADING) {
            return;
        }
        if (ContentView != null) {
            // With the default true, the content is hidden; returning false keeps the content
            // visible beneath the loading overlay.
            ContentView.setVisibility(hideContentOnAction() ? View.GONE : View.VISIBLE);
        }
        if (BlankView != null) {
            BlankView.setVisibility(View.GONE);
        }
        if (ErrorView != null) {
            ErrorView.setVisibility(View.GONE);
        }
        if (LoadingView != null) {
            // Stops a running fade from gotoError or gotoSuccessful; its listener is dropped first
            // so the posted onAnimationEnd does not hide the view again.
            if (hideAnim != null) {
                hideAnim.setAnimationListener(null);
            }
            LoadingView.clearAnimation();
            LoadingView.setVisibility(View.VISIBLE);
        }
        mStatus = LOADING;
    }

    /**
     * 切换到失败布局
     */
    public void gotoError() {
        gotoError(null);
    }

    /**
     * 切换到失败布局
     *
     * @param listener 动画监听器
     */
    public void gotoError(final AnimationListener listener) {
        // The pending message is removed first, so a delayed loading request cannot replace the
        // error view. A call while already in ERROR changes nothing.
        mHandler.removeMessages(WHAT_SHOWLOADING);
        if (mStatus == ERROR) {
            return;
        }
        if (useAnimation()) {
            // The error view sits below the loading view, so the fade reveals it gradually. The
            // loading view becomes GONE only at the end of the fade.
            hideViewInAnim(LoadingView, listener);
        } else if (LoadingView != null) {
            LoadingView.setVisibility(View.GONE);
        }
        if (ContentView != null) {
            ContentView.setVisibility(View.GONE);
        }
        if (BlankView != null) {
            BlankView.setVisibility(View.GONE);
        }
        if (ErrorView != null) {
            ErrorView.setVisibility(View.VISIBLE);
        }
        mStatus = ERROR;
    }

    /**
     * 切换到成功布局
     */
    public void gotoSuccessful() {
        gotoSuccessful(null);
    }

    /**
     * 切换到成功布局
     *
     * @param listener 动画监听器
     */
    public void gotoSuccessful(final AnimationListener listener) {
        mHandler.removeMessages(WHAT_SHOWLOADING);
        // The fade is skipped when the status is already SUCCESSFUL, and the loading view is
        // simply hidden instead.
        if (useAnimation() && mStatus != SUCCESSFUL) {
            hideViewInAnim(LoadingView, listener);
        } else if (LoadingView != null) {
            LoadingView.setVisibility(View.GONE);
        }
        if (BlankView != null) {
            BlankView.setVisibility(View.GONE);
        }
        if (ErrorView != null) {
            ErrorView.setVisibility(View.GONE);
        }
        if (ContentView != null) {
            ContentView.setVisibility(View.VISIBLE);
        }
        mStatus = SUCCESSFUL;
    }

    /**
     * 加载数据（若需要开启自动加载数据功能，需要重载该方法）
     */
    public void onApplyLoadingData() {
        // The default only shows the loading view. A subclass that fetches data overrides this and
        // later calls gotoSuccessful or gotoError.
        gotoLoading();
    }

    public boolean getAutoLoading() {
        return true;
    }

    public int getBlankResId() {
        return 0;
    }

    public View getBlankView() {
        return null;
    }

    public int getErrorResId() {
        return 0;
    }

    public View getErrorView() {
        return null;
    }

    /**
     * The delay in milliseconds, used only by gotoLoading(true).
     */
    public int getLoadingDelay() {
        return DELAY_SHOWLOADING;
    }

    /**
     * Returning 0 here while getLoadingView returns null makes getContentView throw.
     */
    public int getLoadingResId() {
        return 0;
    }

    public View getLoadingView() {
        return null;
    }

    public boolean getRetryOnError() {
        return true;
    }

    public boolean hideContentOnAction() {
        return true;
    }

    public boolean useAnimation() {
        return true;
    }
}
