/*
 * Floating back-to-source button kept as one shared view instance that is moved between parents.
 * showView and showViewWithInfo create the instance when needed, attach it near the bottom of a
 * parent and store the listener. Clicking the body opens the stored URL, while clicking the close
 * icon notifies the listener; either click then calls destroy. The jump target is held in a static
 * field, so it outlives a single attach and is cleared only by destroy.
 */
package com.baidu.haokan.app.feature.basefunctions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ScreenInfo;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;
import com.baidu.rm.utils.DisplayUtils;

public final class BackToComeView2 implements View.OnClickListener {
    /**
     * Single shared button; it is null after destroy until a showView call that passes
     * aboveStatusBar true creates a new one.
     */
    public static BackToComeView2 instance;
    /**
     * Jump target shared by all callers; applyInfo only overwrites it with non-empty URLs, and
     * destroy resets it to empty.
     */
    public static String mUrl;
    public OnActionListener listener;
    public Context mContext;
    public ImageView mLogoView;
    public View mView;
    public TextView mTitleView;
    public ImageView closeView;

    /**
     * Inflates with the application context and no parent; both the whole button and the close
     * icon send clicks to onClick.
     */
    private BackToComeView2() {
        mContext = Application.get().getApplicationContext();
        mView = LayoutInflater.from(mContext).inflate(R.layout.back_to_come_button, null);
        mLogoView = (ImageView) mView.findViewById(R.id.back_to_come_logo);
        mTitleView = (TextView) mView.findViewById(R.id.back_to_come_title);
        closeView = (ImageView) mView.findViewById(R.id.close_iv);
        closeView.setOnClickListener(this);
        mView.setOnClickListener(this);
    }

    /**
     * Places the button by translation rather than layout: y is the screen height, minus the
     * status bar height when the flag is set, minus 120dp. Example: 1920 - 60 - 360 (120dp at
     * density 3) gives a y of 1500.
     */
    private void updateTranslation(boolean aboveStatusBar) {
        if (mView == null) {
            return;
        }

        if (mContext == null) {
            mContext = Application.get().getApplicationContext();
        }

        int topMarginDP = 120;
        int screenHeight = ScreenInfo.getScreenHeight(mContext);
        float y = aboveStatusBar ? (float) screenHeight - (float) ScreenManager.get().getStatusBarHeight() : (float) screenHeight;

        y = y - (float) DisplayUtils.dip2pix(mContext, topMarginDP);
        mView.setTranslationY(y);
    }

    private void attachView(ViewGroup parent, boolean aboveStatusBar) {
        attachViewWithInfo(parent, null, aboveStatusBar);
    }

    /**
     * Re-attaching to the same parent returns early, so the info is not applied and the
     * translation is not updated in that case.
     */
    private void attachViewWithInfo(ViewGroup parent, BackToComeInfo info, boolean aboveStatusBar) {
        if (parent == null) {
            return;
        }
        ViewGroup originParent = (ViewGroup) mView.getParent();
        if (originParent == parent) {
            return;
        } else if (originParent != null) {
            // The view is removed from its old parent first, because adding a view that already
            // has a parent throws.
            originParent.removeView(mView);
        }

        // A null info leaves the previous logo, title, URL and close state in place.
        applyInfo(info);

        updateTranslation(aboveStatusBar);
        try {
            // Width wraps the content and height is fixed at 32dp; a failure to add is only
            // printed.
            parent.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dip2pix(mContext, 32)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyInfo(BackToComeInfo info) {
        if (info == null) {
            return;
        }

        // Logo precedence: remote URL first, then resource id, otherwise the logo is hidden.
        if (!TextUtils.isEmpty(info.getImageUrl())) {
            mLogoView.setVisibility(View.VISIBLE);
            HaokanGlide.with(mContext).load(info.getImageUrl()).into(mLogoView);
        } else if (info.getImageId() != 0) {
            mLogoView.setVisibility(View.VISIBLE);
            mLogoView.setImageResource(info.getImageId());
        } else {
            mLogoView.setVisibility(View.GONE);
        }

        // When both title and titleId are empty, the previous text is kept.
        if (!TextUtils.isEmpty(info.getTitle())) {
            mTitleView.setText(info.getTitle());
        } else if (info.getTitleId() != 0) {
            mTitleView.setText(info.getTitleId());
        }

        if (!TextUtils.isEmpty(info.getUrl())) {
            mUrl = info.getUrl();
        }

        if (!info.isHideClose()) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
        }
    }

    public static void bringToFront() {
        if (instance != null && instance.mView != null) {
            instance.mView.bringToFront();
        }
    }

    private void close() {
        ViewParent parent = mView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(mView);
        }
    }

    /**
     * True when from is "1", when tag is "alading" or starts with "box_" (ignoring case), or when
     * translog_from is "alading". Example: tag "BOX_feed" is lowered to "box_feed" and matches. A
     * null tag or from is treated as empty.
     */
    public static boolean isSpecialSource(String tag, String translog_from, String from) {
        if (tag == null) {
            tag = "";
        }

        if (from == null) {
            from = "";
        }

        if ("1".equals(from) || "alading".equalsIgnoreCase(tag) || tag.toLowerCase().startsWith("box_")
                || "alading".equalsIgnoreCase(translog_from)
                ) {
            return true;
        }
        return false;
    }

    /**
     * Only creates the instance when aboveStatusBar is true; otherwise it only reuses an existing
     * one. The listener is set after attaching.
     */
    public static void showView(ViewGroup parent, boolean aboveStatusBar, OnActionListener listener, boolean bringToFront) {
        if (instance == null && aboveStatusBar) {
            instance = new BackToComeView2();
        }

        if (instance != null) {
            instance.attachView(parent, bringToFront);
            instance.listener = listener;
        }
    }

    public static void showViewWithInfo(ViewGroup parent, boolean aboveStatusBar, OnActionListener listener, BackToComeInfo info, boolean bringToFront) {
        if (instance == null && aboveStatusBar) {
            instance = new BackToComeView2();
        }

        if (instance != null) {
            instance.attachViewWithInfo(parent, info, bringToFront);
            instance.listener = listener;
        }
    }

    /**
     * Detaches and drops the instance so the next show builds a fresh view; clearing mUrl keeps a
     * later click from reusing an old target.
     */
    public static void destroy() {
        mUrl = "";

        if (instance != null) {
            instance.close();
            instance = null;
        }

    }

    /**
     * jumpToTarget runs before destroy because destroy clears mUrl and the instance that holds the
     * listener.
     */
    @Override
    public void onClick(View v) {
        if (v == mView) {
            jumpToTarget(v.getContext());
        } else if (v == closeView) {
            if (listener != null) {
                // 1: closed by the user
                listener.onAction(1);
            }
        }

        // Every click, on the body or on the close icon, removes the button.
        destroy();
    }

    /**
     * Starts an activity whose data is the stored URL. NEW_TASK is set because the context may not
     * be an activity. The listener gets 0 even when mUrl is empty. Any throwable, such as no app
     * handling the URL, is only logged.
     */
    public static void jumpToTarget(Context context) {
        try {
            if (!TextUtils.isEmpty(mUrl) && context != null) {
                PictureInPictureUtils.clear(context);

                Intent intent = new Intent();
                intent.setData(Uri.parse(mUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            if (instance != null && instance.listener != null) {
                // 0: the button itself was clicked
                instance.listener.onAction(0);
            }
        } catch (Throwable e) {
            LogUtils.d("要跳转返回的目标页面不存在，可能已经不存在该应用。");
        }
    }

    /**
     * The type is 0 when the button body was clicked and 1 when it was closed with the close icon.
     */
    public interface OnActionListener {
        void onAction(int type);
    }
}
