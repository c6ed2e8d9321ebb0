/*
 * Wraps an activity's layout in a container that stacks the content with blank, error and loading
 * views, and switches among them as a small state machine kept in mStatus. All three
 * setContentView overrides route through getContentView, which builds the stack, hides the extra
 * views and sets INITIALIZED. onResume then calls onApplyLoadingData when auto loading applies.
 * Subclasses report results through gotoSuccessful, gotoBlank or gotoError, which first cancel any
 * delayed loading message pending in mHandler. The hook methods at the end supply the views, the
 * delay and the behavior flags, each with a default.
 */
package com.baidu.haokan.framework.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.baidu.haokan.framework.widget.base.MRelativeLayout;

/**
 * 可进行数据加载的Activity，其内置行为：<br>
 * 1、提供可定制的加载中、加载失败、无数据取得三种相互排斥的界面；<br>
 * 2、内置加载延时控制，默认延时500ms，延时显示时，延时时间内不会显示加载中界面；<br>
 * 3、加载失败可点击错误界面重新加载（重写onBindListener方法时需调用父类）；<br>
 * 4、主要xml的根布局设置为本容器；<br>
 * 5、数据触发部分通常在生命周期Resume方法中，故会在onResume方法中触发首次{@link #onApplyLoadingData()}；<br>
 */
public abstract class LoadingFragmentActivity extends BaseFragmentActivity {
    /**
     * Message code posted by gotoLoading(true); its value is 0, so removeMessages(0) in gotoError
     * and gotoSuccessful cancels it as well.
     */
    public static final int WHAT_SHOWLOADING = 0;
    public static final int DELAY_SHOWLOADING = 500;
    public static final int NOTSET = 0;
    public static final int INITIALIZED = 1;
    public static final int LOADING = 2;
    public static final int SUCCESSFUL = 4;
    public static final int ERROR = 5;
    /**
     * Starts at NOTSET and becomes INITIALIZED only once a content view has been set; the goto
     * methods then move it among LOADING, SUCCESSFUL and ERROR.
     */
    public int mStatus = NOTSET;
    public View LoadingView, BlankView, ErrorView, ContentView;
    public AlphaAnimation hideAnim;

    /**
     * When a delayed show message fires, this calls the immediate gotoLoading() to switch to the
     * loading view.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_SHOWLOADING) {
                gotoLoading();
            }
        }
    };

    public int getStatus() {
        return mStatus;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(getContentView(LayoutInflater.from(this).inflate(layoutResID, null, false)));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(getContentView(view));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(getContentView(view), params);
    }

    /**
     * Each extra view comes from its resource ID when nonzero, otherwise from the matching
     * get...View hook. Blank and error views may be absent, but a missing loading view throws.
     * Views are added content first, then blank, error and loading, all filling the parent, and
     * every one except the content starts GONE.
     */
    private View getContentView(View view) {
        MRelativeLayout container = new MRelativeLayout(getBaseContext());
        ContentView = view;
        container.addView(ContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        /**
         * 空白界面
         */
        int blankResId = getBlankResId();
        if (blankResId != 0) {
            BlankView = LayoutInflater.from(this).inflate(blankResId, null, false);
        }
        if (null == BlankView) {
            BlankView = getBlankView();
        }
        if (null != BlankView) {
            container.addView(BlankView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            BlankView.setVisibility(View.GONE);
        }
        /**
         * 错误界面
         */
        int errorResId = getErrorResId();
        if (errorResId != 0) {
            ErrorView = LayoutInflater.from(this).inflate(errorResId, null, false);
        }
        if (null == ErrorView) {
            ErrorView = getErrorView();
        }
        if (null != ErrorView) {
            container.addView(ErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ErrorView.setVisibility(View.GONE);
        }
        /**
         * 加载中界面
         */
        int loadingResId = getLoadingResId();
        if (loadingResId != 0) {
            LoadingView = LayoutInflater.from(this).inflate(loadingResId, null, false);
        }
        if (null == LoadingView) {
            LoadingView = getLoadingView();
        }
        if (null == LoadingView)
            throw new IllegalStateException("you should override getLoadingResId or getLoadingView method");
        else {
            container.addView(LoadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            LoadingView.setVisibility(View.GONE);
        }
        this.mStatus = INITIALIZED;
        return container;
    }

    /**
     * 内部监听器绑定方法，点击错误界面时重新加载数据；重写时需调用父类
     */
    @Override
    public void onBindListener() {
        // The click listener can only be attached if ErrorView already exists when this runs.
        super.onBindListener();
        if (null != ErrorView) {
            ErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onApplyLoadingData();
                }
            });
        }
    }

    /**
     * 初始化状态或可重试的错误状态下自动触发数据加载
     */
    @Override
    public void onResume() {
        super.onResume();
        // Example: the first resume after setContentView sees INITIALIZED and loads. After
        // gotoSuccessful the status is SUCCESSFUL, so later resumes load nothing. After gotoError
        // a resume retries unless getRetryOnError returns false.
        if(getAutoLoading() && (mStatus == INITIALIZED || 
                (mStatus == ERROR && getRetryOnError())))
            onApplyLoadingData();
    }

    /**
     * 以动画效果隐藏指定View
     *
     * @param view
     * @param listener
     */
    public void hideViewInAnim(final View view, final Animation.AnimationListener listener) {
        if (view != null) {
            // One AlphaAnimation, fading from opaque to transparent over 1000 ms, is created on
            // first use and then shared. Each call replaces its listener, so only the latest
            // caller's listener is notified.
            if (hideAnim == null) {
                hideAnim = new AlphaAnimation(1, 0);
                hideAnim.setDuration(1000L);
            }
            hideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (null != listener)
                        listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (null != listener)
                        listener.onAnimationRepeat(animation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The fade only changes how the view is drawn; setting it GONE at the end is
                    // what removes it from layout.
                    view.setVisibility(View.GONE);
                    if (null != listener)
                        listener.onAnimationEnd(animation);
                }
            });
            view.startAnimation(hideAnim);
        }
    }

    /*1、实现类控制View状态方法*/
    // 无数据状态
    public void gotoBlank() {
        // Cancels a pending delayed loading message so it cannot replace the blank view later.
        mHandler.removeMessages(WHAT_SHOWLOADING);
        for (View v : new View[]{LoadingView, ContentView, ErrorView}) {
            if (v != null)
                v.setVisibility(View.GONE);
        }
        if (BlankView != null)
            BlankView.setVisibility(View.VISIBLE);
        // Blank counts as a finished load, so onResume will not reload, and a later gotoSuccessful
        // hides the loading view without animation.
        mStatus = SUCCESSFUL;
    }

    /**
     * 内部界面控制基础方法
     */ 
    public void gotoLoading() {
        gotoLoading(false);
    }

    /**
     * 内部界面控制基础方法
     *
     * @param showDelay
     */
    public void gotoLoading(boolean showDelay) {
        // The delayed path only schedules the message and leaves mStatus and the views untouched.
        // Example: with the default 500 ms delay, calling gotoLoading(true) and then
        // gotoSuccessful after 300 ms removes the message, so the loading view never appears.
        if (showDelay) {
            mHandler.sendEmptyMessageDelayed(WHAT_SHOWLOADING, getLoadingDelay());
        } else {
            // A repeated immediate call while already LOADING changes nothing.
            if (mStatus == LOADING)
                return;
            for (View v : new View[]{ContentView, BlankView, ErrorView}) {
                if (null != v)
                    v.setVisibility(v == ContentView ? (hideContentOnAction() ? View.GONE : View.VISIBLE) : View.GONE);
            }
            if (null != LoadingView) {
                // clearAnimation ends a running fade through a posted onAnimationEnd, which would
                // hide the view again, so the fade's listener is dropped first.
                if (null != hideAnim)
                    hideAnim.setAnimationListener(null);
                LoadingView.clearAnimation();
                LoadingView.setVisibility(View.VISIBLE);
            }
            mStatus = LOADING;
        }
    }

    /**
     * 导向错误状态
     */
    public void gotoError() {
        gotoError(null);
    }

    /**
     * 导向错误状态
     *
     * @param endListener 动画回调
     */
    public void gotoError(final Animation.AnimationListener endListener) {
        mHandler.removeMessages(0);

        // The pending message is removed before this early return, so a repeated error still
        // cancels a scheduled loading view.
        if (mStatus == ERROR) return;
        // With animation, the loading view fades and becomes GONE after 1000 ms, while the error
        // view is shown at once.
        if (useAnimation())
            hideViewInAnim(LoadingView, endListener);
        else {
            if (null != LoadingView)
                LoadingView.setVisibility(View.GONE);
        }
        for (View v : new View[]{ContentView, BlankView}) {
            if(v!=null)
                v.setVisibility(View. GONE);
        }
        if (null != ErrorView)
            ErrorView.setVisibility(View.VISIBLE);
        mStatus = ERROR;
    }

    /**
     * 成功加载数据，显示目标界面
     */
    public void gotoSuccessful() {
        gotoSuccessful(null);
    }

    /**
     * 成功加载数据，显示目标界面
     *
     * @param endListener 动画回调
     */
    public void gotoSuccessful(final Animation.AnimationListener endListener) {
        mHandler.removeMessages(0);

        // The fade is skipped when the status is already SUCCESSFUL, as after gotoBlank or a
        // repeated success; the loading view is then hidden directly.
        if (useAnimation() && mStatus != SUCCESSFUL) {
            hideViewInAnim(LoadingView, endListener);
        } else {
            if (null != LoadingView)
                LoadingView.setVisibility(View.GONE);
        }
        for (View v : new View[]{BlankView, ErrorView}) {
            if (null != v)
                v.setVisibility(View.GONE);
        }
        if (null != ContentView)
            ContentView.setVisibility(View.VISIBLE);
        mStatus = SUCCESSFUL;
    }

    /* 1、实现类控制View状态方法End*/

    /**
     * 2、生命周期触发数据方法
     */
    public void onApplyLoadingData() {
        // Both onResume and clicks on the error view come here; the default only shows the loading
        // view at once, so a subclass overrides this to start its actual load.
        gotoLoading();
    }

    /*3、附加参数方法*/
    // 如果是自己控制触发时机，返回false
    public boolean getAutoLoading() {
        return true;
    }

    // 返回空白界面资源ID
    public int getBlankResId() {
        return 0;
    }

    // 返回空白界面View
    public View getBlankView() {
        return null;
    }

    // 返回附加错误提示界面资源ID
    public int getErrorResId() {
        return 0;
    }

    // 返回附加错误提示界面View
    public View getErrorView() {
        return null;
    }

    // 延时加载，默认延时500ms
    public int getLoadingDelay() {
        // Delay in milliseconds, used only by gotoLoading(true).
        return DELAY_SHOWLOADING;
    }

    // 返回加载中界面资源ID，与getLoadingView至少实现其一
    public int getLoadingResId() {
        return 0;
    }

    // 返回加载中界面View，与getLoadingResId至少实现其一
    public View getLoadingView() {
        return null;
    }

    // 处于错误状态时，onResume中是否重新加载
    public boolean getRetryOnError() {
        return true;
    }

    // 显示加载中界面时，是否隐藏Content布局，默认为true
    public boolean hideContentOnAction() {
        // When this returns false, gotoLoading leaves the content visible alongside the loading
        // view.
        return true;
    }

    // 是否使用动画
    public boolean useAnimation() {
        return true;
    }
    /*3、附加参数方法End*/
}
