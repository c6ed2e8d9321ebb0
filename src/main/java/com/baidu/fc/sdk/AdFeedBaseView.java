/*
 * Base for feed ad views that decides, on each finger lift, whether a touch counts as a click on
 * the ad's content or as a stray tap on its edges. Subclasses supply the video view, video mode
 * and which touches to ignore; bindContent hands the model to the helper built in initSubViews.
 * Edge taps are reported with the configured edge sizes and consumed, so children never receive
 * that lift.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.fc.devkit.ViewTouchUtils;
import com.baidu.fc.res.R;
import com.baidu.fc.sdk.download.DownloadCacheStore;

/**
 * 广告所创建的视图基类
 */
public abstract class AdFeedBaseView extends AdBaseView {

    public AwarenessManager feedHelper;
    public ViewGroup adShowArea;//整个广告视图内容区
    public ViewClickListener viewClickListener;
    public View operateView;
    /**
     * Set on each finger lift that reaches the edge check, and reset by bindContent.
     */
    public boolean inViewArea = false;

    public AdFeedBaseView(Context context) {
        super(context);
    }

    public AdFeedBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdFeedBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initSubViews(Context context) {
        // Only with an inflated root. Otherwise feedHelper stays null, and bindContent would fail on
        // it.
        if (null != mRootView) {
            operateView = findViewById(R.id.common_ad_operate);
            feedHelper = new AwarenessManager(operateView);
            adShowArea = (ViewGroup) findViewById(R.id.ad_show_area);
            frameLayout = (FrameLayout) findViewById(R.id.fl_head_img);
            ViewGroup.LayoutParams adParams = adShowArea.getLayoutParams();
            // The height comes from the shared layout config, not from the layout file.
            adParams.height = LayoutConfig.sInstance.get().getFeedItemHeight();
        }
    }

    @Override
    public void bindContent(AdBaseModel adBaseModel, String feedPaletteId) {
        // Each new ad starts with no edge hit recorded.
        inViewArea = false;
        feedHelper.showAd(adBaseModel, feedPaletteId);
        // The operator handler may be null, in which case nothing is bound.
        attachListener = feedHelper.operatorHandler;
        if (attachListener!= null) {
            attachListener.bind(getContext(), adBaseModel);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //先于点击后处理,处理点击之前的事件控制
        if ((event.getAction()& MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            // 点击事件落在了广告内容区，按常规分发
            if ((!isVideoMode() && ViewTouchUtils.isTouchInside(adShowArea, event))) {
                // Lifts in the content area, outside video mode, dispatch normally and skip both
                // the edge check and the download cache.
                return super.dispatchTouchEvent(event);
            }
            // Edge widths come from the config in resolved pixels; the result is kept in the field
            // for later reads.
            inViewArea = ViewTouchUtils.isTouchInEdgeArea(
                this,
                AdConfig.getInstance().getEdgeLeftPixelsResolved(),
                AdConfig.getInstance().getEdgeRightPixelsResolved(),
                event
            );
            if (inViewArea) {
                // 判断触点是否在视频控件区域，是则直接消费
                View videoView = getAdVideoView();
                // In video mode a lift inside the video view is consumed here, so children never
                // get it.
                if (isVideoMode() && (videoView != null) && ViewTouchUtils.isTouchInside(videoView, event)) {
                    return true;
                }
                // 按钮响应优先优化，判断是否为系统行为的无效触点
                if ((AdConfig.getInstance().isButtonClickPriorityOptimizationOn() && !isIgnoredTouch(event))
                        || !AdConfig.getInstance().isButtonClickPriorityOptimizationOn()) {
                    // 点击四周误触，围边点击
                    AdEventReporter cpraReport = new AdEventReporter(model);
                    // The check above reduces to: optimization off, or the touch not ignored by
                    // isIgnoredTouch. Such edge taps are reported as EDGE clicks with both edge
                    // sizes and then consumed.
                    cpraReport.reportFreeAreaClickWithParams(Als.Area.EDGE, Als.Page.VIDEO_LIST.value, getInvalidAreaAlsExt2(), getInvalidAreaAlsExt4());
                    return true;
                }
            }
            // Reached by any lift not dispatched or consumed above; the model's common extra is
            // cached before normal dispatch.
            DownloadCacheStore.cacheCommonExtra(model);
        }
        return super.dispatchTouchEvent(event);
    }

    public String getInvalidAreaAlsExt2() {
        double percent = AdConfig.getInstance().getEdgeLeftPercent();
        double pixels = AdConfig.getInstance().getEdgeLeftPixels();
        // Reports the pixel width when configured, else the percentage; pixels 0 with percent 0.05
        // give "0.05", while pixels 12 give "12.0".
        return pixels != 0 ? Double.toString(pixels) : Double.toString(percent);
    }

    public String getInvalidAreaAlsExt4() {
        double percent = AdConfig.getInstance().getEdgeRightPercent();
        double pixels = AdConfig.getInstance().getEdgeRightPixels();
        return pixels != 0 ? Double.toString(pixels) : Double.toString(percent);
    }

    public void setViewClickListener(ViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    public interface ViewClickListener {
        void onViewClick();
    }
    // 返回true则此触点不按围边点击处理，按常规分发
    public boolean isIgnoredTouch(MotionEvent event) {
        // The default ignores nothing, so with the optimization on every edge tap is still
        // reported.
        return false;
    }

    public View getAdVideoView() {
        return null;
    }

    public boolean isVideoMode() {
        return false;
    }

}
