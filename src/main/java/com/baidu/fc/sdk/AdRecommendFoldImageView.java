/*
 * Shows a recommended ad as a header row (brand icon, title, toggle) over a 16:9 image area that
 * is shown or hidden below it. bindAd takes an ImageContentAd and unwraps a stub to its raw model.
 * It then wires the common views, image size, content, operator button and click handlers in a
 * fixed order. Last, it registers a weakly held listener that dismisses the ad when the ad's item
 * position falls outside a reported offset range. The shared contentAd.imageEnabled flag holds the
 * state: false means the image is shown, and isExpand, toggleExpand, showFold, showExpand and
 * setDisplayMode all read or write it.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.devkit.UiThreadUtils;
import com.baidu.fc.res.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 大图模式的折叠效果。
 * Big images mode of folding effect.
 */
public class AdRecommendFoldImageView extends AdBaseView {
    
    /**
     * View references filled by initSubViews from the inflated layout, except operatorContainer,
     * which bindOperatorButton looks up again or drops on each bind.
     */
    public View adShowArea;
    public View operatorContainer;
    public ImageView brandImage;
    public View expandView;
    public ImageView expandIcon;
    public TextView expandText;
    public View imageLayout;
    public ImageView adImage;
    public View closeLayout;

    /**
     * The ad last bound by bindAd. Its imageEnabled flag carries the shown or hidden state of the
     * image. It stays null until an ImageContentAd is bound.
     */
    public ImageContentAd contentAd;

    /**
     * 展开状态下图片的高度。
     * The height of the image in the expanded state.
     */
    public int imageHeight;
    
    /**
     * 收起状态控件的高度。
     * The height of folded state control.
     */
    public int fullHeight;
    
    public AdRecommendFoldImageView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public AdRecommendFoldImageView(Context context){
        this(context,null);
    }

    public AdRecommendFoldImageView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    @Override
    public void bindData(Object model, String page) {
        // The cast is unchecked, so a model that is not an AdBaseModel throws ClassCastException;
        // an AdBaseModel of another type is ignored by bindAd.
        bindAd((AdBaseModel) model, page);
    }

    @Override
    public void bindAd(AdBaseModel model, String page) {
        // Any other model type returns early and leaves the view and its previous binding
        // unchanged.
        if (!(model instanceof ImageContentAd)){
            return;
        }

        ImageContentAd data = (ImageContentAd) model;
        this.contentAd = data;
        
        // For a stub, the views are bound from its raw model when one exists, otherwise from the
        // ad itself. contentAd still keeps the stub, so the fold state and the toggle reports use
        // the stub.
        AdBaseModel source = data.isStub() ? data.getRawModel() : null;
        if (source == null){
            source = data;
        }
        
        bindCommon(source);
        // This must run before bindContent. It hides imageLayout, and showFold may then show it
        // again. It also sets imageHeight, which setFoldLayoutParams adds to fullHeight.
        adjustImageSize();
        bindContent(source, page);
        bindBottomArea(source, page);
        bindAdClick(page, source);
        
        // Registered last, after every view is bound, so range events always see a bound
        // contentAd.
        registerListener();
    }
    
    /**
     * 注册事件监听器。
     */
    private void registerListener(){
        // Removes the listener from a previous bind first, so rebinding the same view does not
        // leave two of its listeners in the registry.
        unregisterListener();
        // The listener holds this view only through a WeakReference, so being registered does not
        // keep a discarded view alive.
        eventListener = new WeakViewListener(this);
        ListenerRegistry.instance.get().addListener(eventListener);
    }

    @Override
    public void bindCommon(AdBaseModel source) {
        super.bindCommon(source);
        // A tap on the title toggles the image, like the other header views wired in bindContent.
        titleText.setOnClickListener(expandClickListener);
    }

    /**
     * 事件监听器，将视频索引范围等事件发送给关联的视图。
     */
    public ListenerRegistry.Listener eventListener;
    /**
     * Both ends are inclusive: with offset (3, 7), positions 3 to 7 are in range and position 8 is
     * not. With no ad bound the position is -1, which is out of range for any offsetX of 0 or
     * more.
     */
    private boolean isItemInRange(Offset offset) {
        int currentIdx = contentAd == null ? -1 : contentAd.mItemPosition;
        return offset.offsetX <= currentIdx && currentIdx <= offset.offsetY;
    }
    static class WeakViewListener implements ListenerRegistry.Listener {

        public final Reference<AdRecommendFoldImageView> viewRef;
        public WeakViewListener(AdRecommendFoldImageView view){
            viewRef = new WeakReference<AdRecommendFoldImageView>(view);
        }

        @Override
        public void onEvent(int eventId, Object object) {
            // The view may already have been collected; any event after that is ignored.
            AdRecommendFoldImageView view = viewRef.get();
            if (view == null){
                return;
            }
            
            switch (eventId){
                // Event 4 expects an Offset payload; any other event id or payload type does
                // nothing.
                case 4:
                    // 当前条目不在范围内时删除广告。
                    if (object instanceof Offset && !view.isItemInRange((Offset) object)){
                        view.dismissAd();
                    }
                    break;
            }
        }
    }

    //调整图片大小到合适的尺寸。
    private void adjustImageSize() {
        imageLayout.setVisibility(View.GONE);
        // The cast assumes adImage's parent in the inflated layout is a FrameLayout.
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) adImage.getLayoutParams();
        // Uses the shorter screen side, so the width is the same in portrait and landscape, then
        // removes this view's horizontal padding.
        int w = Math.min(DensityUtils.getDisplayWidth(mContext), DensityUtils.getDisplayHeight(mContext));
        w -= getPaddingLeft() + getPaddingRight();
        params.width = w;
        // 9/16 of the width, truncated: a 1080 px short side with 24 + 24 padding gives 1032 wide
        // and 580 high (1032 × 9 / 16 = 580.5).
        params.height = (int)(w * 9.0f / 16);
        imageHeight = params.height;
        adImage.setLayoutParams(params);
    }

    private void bindAdClick(String page, AdBaseModel data){
        // Stored for the reports that the image and toggle listeners send later.
        mPage = page;

        // For download and check operators, a tap on the show area only reveals a hidden image and
        // does nothing once it is shown. For other ads, whatever listener the area already had is
        // kept.
        if (data.isOperatorDownload()) {
            adShowArea.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isExpand()) {
                        toggleExpand();
                    }
                }
            });
            
        } else if (data.isOperatorCheck()) {
            adShowArea.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!isExpand()) {
                        toggleExpand();
                    }
                }
            });
        }
    }

    private void bindBottomArea(AdBaseModel data, String page) {
        // Runs first because it may set operatorContainer to null, so the check below shows the
        // container only when the ad has an operator.
        bindOperatorButton(data, page);

        if (operatorContainer != null) {
            if (attachListener != null){
                // Binds the holder chosen in bindOperatorButton to the current data.
                attachListener.bind(getContext(), data);
            }
            operatorContainer.setVisibility(View.VISIBLE);
        }
    }

    private void bindOperatorButton(final AdBaseModel data,
            final String page) {
        // Without an operator, the container is emptied, hidden and dropped; a later bind with an
        // operator finds it again by id.
        if (!data.hasOperator()) {
            if (operatorContainer != null) {
                ((RelativeLayout)operatorContainer).removeAllViews();
                operatorContainer.setVisibility(View.GONE);
                operatorContainer = null;
            }
            return;
        }

        // Clears the buttons of a previous bind before a new holder uses the container.
        if (operatorContainer != null) {
            ((RelativeLayout)operatorContainer).removeAllViews();
        }else {
            operatorContainer = findViewById(R.id.ad_function_root_view);
        }

        // Market download is tested first, so an ad that is also an operator download gets the
        // market button.
        if (data.isMarketDownload()) {
            attachListener = new MarketDownloadButtonHolder(
                    getContext(), operatorContainer, page) {
                
                @Override
                public int getLayoutRes() {
                    return R.layout.video_attach_download_button;
                }
                
                @Override
                public int getButtonId(){
                    return R.id.download_progress_btn;
                }
            };
            // Each interceptor does its own charging, reporting and marking, and always returns
            // true.
            attachListener.setClickInterceptor(new BaseHolder.ClickInterceptor() {
                
                @Override
                public boolean shouldIntercept() {
                    if(data.isMarketDownload()) {
                        final AdEventReporter reporter = new AdEventReporter(data);
                        reporter.openCommonChargeUrl();
                        reporter.sendClickMonitors();
                        markClicked();
                        ((MarketDownloadButtonHolder) attachListener)
                                .handleClick(
                                        mContext,
                                        reporter,
                                        data.operator().pkgName);
                    }
                    return true;
                }
            });
        } else if (data.isOperatorDownload()) {
            attachListener = new DownloadButtonHolder2(
                    getContext(), operatorContainer, page) {
                
                @Override
                public int getLayoutRes() {
                    return R.layout.video_attach_download_button;
                }
                
                @Override
                public int getButtonId(){
                    return R.id.download_progress_btn;
                }
            };
            attachListener.setClickInterceptor(new BaseHolder.ClickInterceptor() {
                @Override
                public boolean shouldIntercept() {
                    // With no download info, it returns true without charging, reporting or
                    // starting a download.
                    if (data == null || data.getAdDownload() == null) {
                        return true;
                    }

                    AdEventReporter reporter = new AdEventReporter(data);
                    reporter.openCommonChargeUrl();
                    reporter.sendClickMonitors();
                    ((DownloadButtonHolder2) attachListener).startDownload(data.mAdDownload);
                    markClicked();
                    return true;
                }
            });
        } else if (data.isOperatorCheck()) {
            attachListener = new AdCommandButton(
                    getContext(), operatorContainer, page) {
                
                @Override
                public int getLayoutRes() {
                    return R.layout.video_attach_command_button;
                }
                
                @Override
                public int getButtonId(){
                    return R.id.command_button;
                }
            };
            attachListener.setClickInterceptor(new BaseHolder.ClickInterceptor() {

                @Override
                public boolean shouldIntercept() {
                    if (data != null) {
                        AdEventReporter reporter = new AdEventReporter(data);
                        reporter.openCommonChargeUrl();
                        reporter.reportAreaClick(Als.Area.BUTTON, page);
                        reporter.jumpPreferOperatorUrl(getContext());
                        markClicked();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Maps a clicked view id to a report area. Any id other than the title, image layout or brand
     * icon counts as the hot area. In this class the listener below is attached only to
     * imageLayout, so a tap there reports IMAGE.
     */
    private Als.Area areaOf(int viewId){
        if (viewId == R.id.common_ad_title){
            return Als.Area.TITLE;
        }
        if (viewId == R.id.recommend_ad_image_layout){
            return Als.Area.IMAGE;
        }
        if (viewId == R.id.recommend_ad_brand_image){
            return Als.Area.ICON;
        }
        return Als.Area.HOTAREA;
    }

    /**
     * 处理图片区域的点击事件。
     */
    public View.OnClickListener imageLayoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 未展开时优先展开广告。
            // Expand the ad first if it is not expanded.
            if (isExpand()) {
                // Only while the image is shown does a tap charge, log the area and open the
                // operator URL.
                AdEventReporter reporter = new AdEventReporter(contentAd);
                Als.Area area = areaOf(view.getId());
                handleAreaClick(reporter, area, mPage);
            } else {
                toggleExpand();
            }
        }
    };

    private void handleAreaClick(AdEventReporter reporter, Als.Area area, String page){
        reporter.openCommonChargeUrl();
        reporter.reportAreaClick(area, page);
        reporter.jumpPreferOperatorUrl(getContext());
    }

    @Override
    public View createRootView(LayoutInflater inflater) {
        // The given inflater is not used. Inflating with this view as root attaches the layout to
        // it, and the call returns this view.
        LayoutInflater inflate = LayoutInflater.from(mContext);
        return inflate.inflate(R.layout.ad_big_image_fold, this);
    }

    @Override
    public void initSubViews(Context context) {
        adShowArea = findViewById(R.id.ad_show_area);
        adImage = (ImageView) findViewById(R.id.recommend_ad_image);
        imageLayout = findViewById(R.id.recommend_ad_image_layout);
        // The image starts hidden until a bind decides to show it.
        imageLayout.setVisibility(GONE);
        closeLayout = findViewById(R.id.recommend_ad_close_layout);
        brandImage = (ImageView) findViewById(R.id.recommend_ad_brand_image);
        expandView = findViewById(R.id.recommend_ad_expand_view);
        expandIcon = (ImageView) findViewById(R.id.recommend_ad_expand_icon);
        expandText = (TextView) findViewById(R.id.recommend_ad_expand_text);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // 记录收起状态下的高度
        // Record the height of the folding state.
        if (fullHeight == 0) {
            // Kept from the first layout that reports a nonzero height and never updated after
            // that. setDisplayMode uses it as the height without the image.
            fullHeight = getHeight();
        }
    }

    @Override
    public void bindContent(AdBaseModel data, String page) {
        ImageLoader.instance.get()
                .displayFade(data.common().brandUrl, brandImage);
        expandText.setText(R.string.ad_recommend_expand);
        expandIcon.setImageResource(R.drawable.ad_icon_expand_ad);

        // imageEnabled true keeps the image hidden; false shows it and loads its URL.
        if (contentAd.imageEnabled) {
            showExpand();
        } else {
            showFold();
        }

        expandView.setOnClickListener(expandClickListener);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupAnimation();
            }
        });

        // Only the image area sends an area click. The brand icon, top bar, title and toggle view
        // all just toggle the image.
        imageLayout.setOnClickListener(imageLayoutClickListener);
        brandImage.setOnClickListener(expandClickListener);
        findViewById(R.id.recommend_ad_top_layout).setOnClickListener(expandClickListener);
    }

    @Override
    public void setDisplayMode(int model) {
        // Ignored before an ad is bound. The height is fullHeight when imageEnabled is true, and
        // fullHeight plus imageHeight otherwise; for example, 120 + 580 = 700 px.
        if (contentAd == null) {
            return;
        }
        if (contentAd.imageEnabled) {
            setFullLayoutParams();
        } else {
            setFoldLayoutParams();
        }
    }

    private void setFullLayoutParams() {
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, fullHeight);
        setLayoutParams(params);
    }

    private void setFoldLayoutParams() {
        int height = fullHeight + imageHeight;
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height);
        setLayoutParams(params);
    }

    private void showPopupAnimation() {
        if (contentAd == null) {
            return;
        }

        // Final, so the end callback reports for the ad that was bound when close was tapped.
        final AdEventReporter reporter = new AdEventReporter(contentAd);
        Runnable onEnd = new Runnable() {
            @Override
            public void run() {
                reporter.reportCloseAndMaybeReport(Als.Area.BUTTON, Als.Page.VIDEO_LIST_RECOMMEND.value, true);
            }
        };
        // The close report runs as the animation's end callback.
        AdAnimator.instance.get().showAnimation(mContext, mRootView, contentAd, onEnd, false);
    }

    private void setExpandAd(boolean expand) {
        if (contentAd != null) {
            // Stores the inverse of the argument: setExpandAd(true) clears imageEnabled, which is
            // the state in which the image is shown.
            contentAd.imageEnabled = !expand;
        }
    }

    private boolean isExpand() {
        // True while the image is shown; false when no ad is bound.
        return contentAd == null ? false : !contentAd.imageEnabled;
    }

    private void toggleExpand() {
        // Reads the state before changing it. If the image is shown, it is hidden and an expand
        // click is logged; otherwise it is shown and a fold click is logged. Both reports send the
        // same hot-area free click.
        if (isExpand()) {
            showExpand();
            reportExpandClick();
        } else {
            showFold();
            reportFoldClick();
        }
        // The ad is marked clicked on both paths, even when no ad is bound, since markClicked
        // checks for null itself.
        markClicked();
    }

    private void reportExpandClick() {
        AdEventReporter reporter = new AdEventReporter(contentAd);
        reporter.reportFreeAreaClick(Als.Area.HOTAREA, mPage);
    }

    private void reportFoldClick() {
        AdEventReporter reporter = new AdEventReporter(contentAd);
        reporter.reportFreeAreaClick(Als.Area.HOTAREA, mPage);
    }

    /**
     * 删除广告。
     * Delete ad.
     */
    private void dismissAd() {
        if (contentAd == null){
            return;
        }
        
        // 通知所有监听器，广告被关闭。
        // Notify all the listeners, the ad is closed.
        ListenerRegistry.instance.get().notifyEvent(3, contentAd);
        // 广告关闭日志
        // Ad close log
        AdEventReporter reporter = new AdEventReporter(contentAd);
        reporter.reportCloseAndMaybeReport(Als.Area.EDGE, Als.Page.VIDEO_LIST_RECOMMEND.value, true);
        // dismissAd is reached only from the listener's onEvent, so removing the listener is
        // posted to run after that callback has returned.
        UiThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                unregisterListener();
            }
        });
    }
    
    /**
     * 取消事件监听器。
     */
    private void unregisterListener(){
        // The field is not cleared, so a later call asks the registry to remove the same listener
        // again.
        if (eventListener != null){
            ListenerRegistry.instance.get().removeListener(eventListener);
        }
    }

    public View.OnClickListener expandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            toggleExpand();
        }
    };

    private void showFold() {
        if (contentAd == null) {
            return;
        }

        // Shows the image, switches the toggle to its fold label and icon, loads the image URL as
        // a GIF and clears imageEnabled.
        imageLayout.setVisibility(VISIBLE);
        expandText.setText(R.string.ad_recommend_fold);
        expandIcon.setImageResource(R.drawable.ad_icon_fold_ad);
        ImageLoader.instance.get()
                .displayGif(contentAd.imageUrl, adImage);
        setExpandAd(true);
    }

    private void showExpand() {
        // Sets imageEnabled and hides the image. Unlike showFold, the view changes also run when
        // no ad is bound.
        setExpandAd(false);
        expandText.setText(R.string.ad_recommend_expand);
        expandIcon.setImageResource(R.drawable.ad_icon_expand_ad);
        imageLayout.setVisibility(GONE);
    }

    private void markClicked() {
        if (contentAd != null) {
            // A flag on the ad model, set by toggles and operator-button clicks.
            contentAd.clicked = true;
        }
    }

    @Override
    public View getOriginView(){
        return this;
    }
}
