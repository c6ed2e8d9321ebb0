/*
 * Stacks up to four full-size children (content, optional blank, optional error and a required
 * loading view) and switches their visibility between a normal and a loading state. Each
 * constructor runs initializeLayout, which builds the children from overridable resource-id and
 * view hooks, then calls the find-view, listener, data and theme hooks in that order. An
 * isInitializing flag decides whether added views attach to this layout or into the content view.
 * Loading can start at once or after a handler delay, and theme names are passed on to dataBinder.
 */
package com.baidu.haokan.framework.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.framework.manager.ThemeListener;
import com.baidu.haokan.framework.manager.ThemeManager2;
import com.baidu.haokan.framework.widget.base.MRelativeLayout;

public abstract class MLoadingLayout extends MRelativeLayout implements ThemeListener, ThemeAware {

    public static final int MSG_LOADING = 0x00;

    public Context mContext;
    public View ContentView;
    public View BlankView;
    public View ErrorView;
    public View LoadingView;

    /**
     * The no-argument Handler uses the looper of the thread that builds the layout, so a delayed
     * gotoLoading runs on that thread.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_LOADING:
                    gotoLoading();
                    break;
            }
        }

        ;
    };

    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_LOADING = 2;

    /**
     * Starts at 0 and becomes STATUS_NORMAL at the end of initializeLayout. Within this class only
     * gotoLoading changes it after that, and once it is STATUS_LOADING further gotoLoading calls
     * return early.
     */
    public int mStatus = 0;
    // While true, added views go to this layout itself; otherwise they go into ContentView.
    public boolean isInitializing;

    public MLoadingLayout(Context context) {
        super(context);
        initializeLayout(context);
    }

    public MLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeLayout(context);
    }

    public MLoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeLayout(context);
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * initViews must run first so onFindView and the later hooks see the created children. Because
     * this runs from the constructor, subclass overrides execute before subclass field
     * initializers.
     */
    public void initializeLayout(Context context) {
        mContext = context;
        initViews();
        onFindView();
        onBindListener();
        onApplyData();
        applyTheme();

        mStatus = STATUS_NORMAL;
    }

    /**
     * Each slot tries its resource id, then its view hook. Content falls back to an empty
     * MRelativeLayout, blank and error are skipped when null, and a missing loading view throws.
     * Adding them in this order draws loading above error, blank and content.
     */
    public void initViews() {
        isInitializing = true;
        int layoutId = getLayoutResId();
        if (layoutId != 0) {
            ContentView = LayoutInflater.from(mContext).inflate(layoutId, null, false);
        }
        if (ContentView == null) {
            ContentView = getLayoutView();
        }
        if (ContentView == null) {
            ContentView = new MRelativeLayout(mContext);
        }
        // This width/height overload reaches the addView(child, index, params) override, which
        // attaches to this layout only because isInitializing is true here.
        addView(ContentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        layoutId = getBlankResId();
        if (layoutId != 0) {
            BlankView = LayoutInflater.from(mContext).inflate(layoutId, null, false);
        }
        if (BlankView == null) {
            BlankView = getBlankView();
        }
        if (BlankView != null) {
            addView(BlankView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            BlankView.setVisibility(GONE);
        }

        layoutId = getErrorResId();
        if (layoutId != 0) {
            ErrorView = LayoutInflater.from(mContext).inflate(layoutId, null, false);
        }
        if (ErrorView == null) {
            ErrorView = getErrorView();
        }
        if (ErrorView != null) {
            addView(ErrorView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            ErrorView.setVisibility(GONE);
        }

        layoutId = getLoadingResId();
        if (layoutId != 0) {
            LoadingView = LayoutInflater.from(mContext).inflate(layoutId, null, false);
        }
        if (LoadingView == null) {
            LoadingView = getLoadingView();
        }
        if (LoadingView == null) {
            throw new IllegalStateException("you should override getLoadingResId or getLoadingView method");
        }
        addView(LoadingView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LoadingView.setVisibility(GONE);

        isInitializing = false;
    }

    public void onBindListener() {
        if (ErrorView != null) {
            // Clicking the error view retries by entering the loading state again.
            ErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onApplyLoadingData();
                }
            });
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (isInitializing) {
            super.addView(child, index, params);
        } else {
            // When ContentView is not a ViewGroup, the child is attached nowhere.
            if (ContentView instanceof ViewGroup) {
                ((ViewGroup)ContentView).addView(child, index, params);
            }
        }
    }

    @Override
    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params,
                                      boolean preventRequestLayout) {
        // After setup this refuses every child and reports false.
        if (isInitializing) {
            return super.addViewInLayout(child, index, params, preventRequestLayout);
        } else {
            return false;
        }
    }

    public void gotoLoading() {
        gotoLoading(false);
    }

    public void onApplyLoadingData() {
        gotoLoading();
    }

    /**
     * With delay set this only schedules the message, and the status check happens when it fires.
     * For example, gotoLoading(true) with the default 500 waits 500 ms, then calls
     * gotoLoading(false).
     */
    public void gotoLoading(boolean delay) {
        if (delay) {
            mHandler.sendEmptyMessageDelayed(MSG_LOADING, getLoadingDelay());
            return;
        }

        if (mStatus == STATUS_LOADING) {
            return;
        }

        if (ContentView != null) {
            // By default the content is hidden. If hideContentOnAction returns false, the content
            // stays visible beneath the loading view.
            ContentView.setVisibility(hideContentOnAction() ? GONE : VISIBLE);
        }

        if (BlankView != null) {
            BlankView.setVisibility(GONE);
        }
        if (ErrorView != null) {
            ErrorView.setVisibility(GONE);
        }
        if (LoadingView != null) {
            LoadingView.setVisibility(VISIBLE);
        }

        mStatus = STATUS_LOADING;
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

    public int getLayoutResId() {
        return 0;
    }

    public View getLayoutView() {
        return null;
    }

    /**
     * Milliseconds, used only by the delayed branch of gotoLoading.
     */
    public int getLoadingDelay() {
        return 500;
    }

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

    public void onApplyData() {
    }

    public void onFindView() {
    }

    /**
     * Reads the current theme name from the ThemeManager2 singleton and routes it through
     * onChangeTheme, so the first theme and later changes take the same path.
     */
    public final void applyTheme() {
        onChangeTheme(ThemeManager2.getInstance().getThemeName());
    }

    @Override
    public final void onChangeTheme(String theme) {
        dataBinder.onChangeTheme(theme);
    }

}
