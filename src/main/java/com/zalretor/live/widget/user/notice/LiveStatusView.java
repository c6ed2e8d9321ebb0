/*
 * Shows a live room's cover in a foreground and a background image view, plus a pause overlay
 * inflated from a ViewStub the first time it is needed. showCover stores the URL. Each request to
 * make the cover visible loads that URL again with rounded corners when the network is available.
 * Hiding the pause also hides the cover.
 */
package com.zalretor.live.widget.user.notice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.zalretor.libs.glide.ImageLoader2;
import com.bumptech.glide.request.RequestOptions;
import com.zalretor.live.R;
import com.zalretor.live.utils.transform.RoundedCornersTransform;

/**
 * 直播封面页面.
 */
public class LiveStatusView extends LinearLayout {

    private View rootView;
    // 封面背景图
    private ImageView coverBgView;
    // 封面路径
    private String coverUrl;
    // 封面图
    private ImageView coverView;

    private ViewStub pauseStub;
    private View pauseView;

    public LiveStatusView(Context context) {
        super(context);
        initView(context);
    }

    public LiveStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化布局.
     * @param context context
     */
    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.live_status, this);
        coverView = rootView.findViewById(R.id.iv_live_cover);
        coverBgView = rootView.findViewById(R.id.iv_live_cover_bg);
        pauseStub = rootView.findViewById(R.id.vs_live_pause);
    }

    /**
     * 设置封面.
     * @param url 封面url
     */
    public void showCover(String url) {
        // The URL is kept so that later showPause calls can load the cover again.
        coverUrl = url;
        coverBgView.setVisibility(View.VISIBLE);
        setCoverVisibility(View.VISIBLE);
    }

    /**
     * 设置封面可见性.
     * @param show 可见性
     */
    public void setCoverVisibility(int show) {
        // Guards against a call that reaches this point before initView has found both views.
        if (coverView == null || coverBgView == null) {
            return;
        }
        coverView.setVisibility(show);
        coverBgView.setVisibility(show);
        // Loads only when the cover is made visible and a network is available; hiding it never
        // clears the image already shown.
        if (show == View.VISIBLE && NetworkUtils2.isNetworkAvailable(getContext())) {
            ImageLoader2.with(getContext()).asBitmap().centerCrop().apply(
                            RequestOptions.bitmapTransform(new RoundedCornersTransform(15))).load(coverUrl).into(coverView);
        }
    }

    /**
     * 显示暂停.
     */
    public void showPause() {
        // A ViewStub can inflate only once, so the inflated overlay is kept and reused.
        if (pauseView == null) {
            pauseView = pauseStub.inflate();
        }
        setCoverVisibility(View.VISIBLE);
        pauseView.setVisibility(View.VISIBLE);
        pauseStub.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏暂停.
     */
    public void hidePause() {
        if (pauseView != null) {
            pauseView.setVisibility(View.GONE);
        }
        setCoverVisibility(GONE);
        pauseStub.setVisibility(GONE);
    }

    /**
     * 清除布局动画.
     */
    public void stopCoverAnimation() {
        // rootView is this view itself, because inflating with this as parent returns the parent.
        if (rootView != null) {
            rootView.clearAnimation();
        }
    }
}
