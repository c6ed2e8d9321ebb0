/*
 * Shows an image ad card in an immersive list, together with a countdown in seconds taken from the
 * ad's common countdown. PlayCompleteListener fires when the countdown finishes or when the
 * countdown area is tapped. bindAd sets corner and margin styling from a host flag, builds a
 * button holder for market-download, operator-download or operator-check ads, and routes clicks on
 * the main areas to onClick. onClick reports the click and either charges and jumps, or hands the
 * click to the holder. A registry callback that holds the view weakly pauses and resumes the
 * countdown; it is registered on attach and removed on detach, and detaching also cancels the
 * countdown.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.devkit.ViewTouchUtils;
import com.baidu.fc.res.R;
import com.baidu.fc.sdk.util.ViewStyler;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AdImmersiveBigImageView extends AdFeedBaseView implements View.OnClickListener {
    public ImageView adImage;
    public RelativeLayout showAreaLayout;
    public LinearLayout countDownRootLayout;//倒计时
    public TextView countDownText;
    public View functionRootView;
    public View mBottomLine;
    public BaseHolder functionController;
    public ImageView moreImage;

    /**
     * Seconds copied from the ad's common countdown in bindAd; createCountDown multiplies it by
     * 1000 to get milliseconds.
     */
    public long mDurationTime;
    /**
     * Null until createCountDown runs, and set back to null by cancelCountDown, so the next
     * startOrResumeCountDown starts a fresh timer for the full duration.
     */
    public CountDownTimer2 countDownTimer;
    /**
     * Static, so shared by every instance. It holds the last height passed to setDisplayMode.
     */
    public static int lastLayoutHeight=0;

    public AdImmersiveBigImageView(Context context) {
        super(context);
    }

    public AdImmersiveBigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdImmersiveBigImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface PlayCompleteListener {
        void onComplete();
    }

    /**
     * Called when the countdown finishes, or when the countdown area is tapped while a callback is
     * set.
     */
    public PlayCompleteListener playCallBack;

    public void setPlayCallBack(PlayCompleteListener playCallBack) {
        this.playCallBack = playCallBack;
    }

    public ListenerRegistry.Listener playStateListener;

    @Override
    public View createRootView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ad_immersive_big_image, this);
    }

    @Override
    public void initSubViews(Context context) {
        super.initSubViews(context);
        adImage = (ImageView) this.findViewById(R.id.ad_show_area_image);
        showAreaLayout = (RelativeLayout) this.findViewById(R.id.ad_show_area);
        countDownRootLayout = (LinearLayout) this.findViewById(R.id.ad_count_down_root_layout);
        countDownText = (TextView) this.findViewById(R.id.ad_count_down_timer_text);
        mBottomLine = this.findViewById(R.id.view_line);

        if (flagNameText != null) {
            // 来源颜色
            int flagColor = getResources().getColor(R.color.color_888888);
            flagNameText.setTextColor(flagColor);
        }


        if (titleText != null) {
            TextStyler.instance.get().setTextStyle(titleText, false);
            // Adds 5dp of extra spacing between wrapped title lines.
            int lineSpace = DensityUtils.dip2px(mContext, 5);
            titleText.setLineSpacing(lineSpace, 1.0f);  // 自动换行后上下行之间间距
        }
        moreImage = (ImageView) this.findViewById(R.id.ad_more_img);
        moreImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.image_5));
        // Resizes the more icon to the autoplay icon dimension in both width and height.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moreImage.getLayoutParams();
        layoutParams.width = (int) (mContext.getResources().getDimension(R.dimen.feed_operate_more_icon_width_or_height_autoplay));
        layoutParams.height = (int) (mContext.getResources().getDimension(R.dimen.feed_operate_more_icon_width_or_height_autoplay));
        moreImage.setLayoutParams(layoutParams);
    }

    @Override
    public void bindData(Object model, String channel) {
        bindAd((AdBaseModel) model,channel);
    }

    @Override
    public void bindContent(AdBaseModel data, String page){
        super.bindContent(data,page);
        // Only on two specific device models, and only once some instance has called
        // setDisplayMode, does a newly bound card take the height of the last card laid out.
        if(lastLayoutHeight!=0 && ("SM-F9000".equalsIgnoreCase(android.os.Build.MODEL) || "TAH-AN00".equalsIgnoreCase(android.os.Build.MODEL)) ){
            setDisplayMode(lastLayoutHeight);
        }
        // Assumes the model is an ImageAdModel; any other model type throws ClassCastException
        // here.
        ImageAdModel imageAdModel = (ImageAdModel) data;
        imageLoader.display(imageAdModel.imageUrl,adImage);
    }
    @Override
    public void bindAd(AdBaseModel data, String page) {
        super.bindAd(data,page);

        AdRoundCornerRelativeLayout adShowArea = (AdRoundCornerRelativeLayout) this.findViewById(R.id.ad_show_area);
        ImageView adCoverCornerImage = ((ImageView) this.findViewById(R.id.ad_cover_corner_big_image));
        // With the host flag on, the card uses rounded corners of 8 and side margins of 12. On
        // KitKat or lower, an overlay image provides the corners and no radius is set; with the
        // flag off, that overlay is hidden or the radius is zeroed.
        if(AdConfig.getInstance().isHostEnabled()) {
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
                adCoverCornerImage.setVisibility(View.VISIBLE);
            }else{
                adShowArea.setCornerRadius(8);
            }
            adShowArea.setMargins(12, 0, 12, 0);
            operateView.setPadding(0, 0, 0, DensityUtils.dip2px(getContext(),6));
        }else{
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
                adCoverCornerImage.setVisibility(View.GONE);
            }else{
                adShowArea.setCornerRadius(0);
            }
            adShowArea.setMargins(0, 0, 0, 0);
            operateView.setPadding(0, 0, 0, 0);
        }

        // A countdown of 5 shows "5s" until the timer starts ticking.
        countDownText.setText(String.format("%ds", data.common().countdown));
        countDownRootLayout.setVisibility(View.VISIBLE);
        this.mDurationTime = data.common().countdown;


        // The button holder is always built with the video-list page, whatever page was passed to
        // bindAd.
        setupOperatorView(data, Als.Page.VIDEO_LIST.value);

        if (functionRootView != null && data.hasOperator()) {
            if(functionController != null){
                functionController.bind(getContext(),data);
            }
            functionRootView.setVisibility(VISIBLE);
        }
        // All these views share one listener; onClick compares the clicked view to pick the
        // reported area.
        mRootView.setOnClickListener(this);
        adShowArea.setOnClickListener(this);
        titleText.setOnClickListener(this);
        adImage.setOnClickListener(this);
        countDownRootLayout.setOnClickListener(this);
        feedHelper.getRootView().setOnClickListener(this);
        // tag标记汇报信息
        this.setTag(R.id.ad_immersive_image_model, data);
        applySkin();
    }

    private void applySkin() {
        ViewStyler.setBackgroundColorRes(mContext, this, R.color.ad_color_bg1);
        ViewStyler.setTextColorRes(mContext, titleText, R.color.ad_color_tx2);
        ViewStyler.setBackgroundColorRes(mContext, mBottomLine, R.color.ad_color_li1);

        ViewStyler.setTextColorRes(mContext, brandText, R.color.ad_color_tx2);
        ViewStyler.setTextColorRes(mContext, flagNameText, R.color.ad_color_tx4);
        // 底部更多图片
        ViewStyler.setImageRes(mContext, moreImage, R.drawable.image_5);

    }

    @Override
    public void setDisplayMode(int layoutHeight) {
        // Does nothing before initSubViews has found the show area. Only a height that is actually
        // applied updates the shared static.
        if (showAreaLayout != null) {
            ViewGroup.LayoutParams layoutParams = showAreaLayout.getLayoutParams();
            layoutParams.height = layoutHeight;
            lastLayoutHeight = layoutHeight;
            showAreaLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerStateListener();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the timer here means restoreCountDown does nothing after reattaching; only
        // startOrResumeCountDown starts it again.
        cancelCountDown();
        unregisterStateListener();
    }

    @Override
    public boolean isVideoMode() {
        return true;
    }

    @Override
    public void onClick(View view) {
        AdEventReporter reporter = new AdEventReporter(model);
        // Interval strings stay empty unless the model implements AdIntervalConfig. Every click,
        // including the countdown tap, clears isContinueAutoPlay.
        String upAdInterval = "";
        String downAdInterval = "";
        if (model instanceof AdIntervalConfig) {
            upAdInterval = String.valueOf(((AdIntervalConfig) model).getUpAdInterval());
            downAdInterval = String.valueOf(((AdIntervalConfig) model).getDownAdInterval());
        }
        model.isContinueAutoPlay = false;
        // 点击关闭按钮
        if (view == countDownRootLayout) {
            // The close report is sent only when a callback is set; the shown time is 0 if no
            // timer exists.
            if (playCallBack != null) {
                playCallBack.onComplete();
                reporter.reportNaVideoPopClose(mPage,
                        countDownTimer != null ? countDownTimer.getShowTime() : 0, model.common().countdown);
            }
            return;
        }

        // 热区行为
        if (model.isMarketDownload()) {
            // For market-download ads, functionController was built as this holder type. It is
            // null when no operator view exists, and then the click is dropped.
            MarketDownloadButtonHolder downloadButtonHolder = (MarketDownloadButtonHolder) functionController;
            if (downloadButtonHolder == null) {
                return;
            }
            // A click inside inViewArea is reported as an edge click only, with no charge URL,
            // monitors or jump.
            if (inViewArea) {
                reportEdgeClick(reporter, upAdInterval, downAdInterval);
            } else {
                reporter.openCommonChargeUrl();
                //自动上报点击
                reporter.sendClickMonitors();
                // The charge URL and click monitors are always sent first. The jump config then
                // decides between jumping with an area report picked by the clicked view, and
                // letting the holder handle the click with the package name.
                if (AdConfig.getInstance().isDownloadJumpOn()) {
                    reporter.jumpWithJumpUrl(getContext());
                    if (view == adImage) {
                        reportAreaClick(reporter, Als.Area.IMAGE, upAdInterval, downAdInterval);
                    } else if (view == titleText) {
                        reportAreaClick(reporter, Als.Area.TITLE, upAdInterval, downAdInterval);
                    } else {
                        reportAreaClick(reporter, Als.Area.HOTAREA, upAdInterval, downAdInterval);
                    }
                } else {
                    downloadButtonHolder.handleClick(mContext, reporter, model.operator().pkgName);
                }
            }
        } else if (model.isOperatorDownload()) {
            AdDownload download = model.download();
            DownloadButtonHolder2 downloadButtonHolder2 = (DownloadButtonHolder2) functionController;
            if (downloadButtonHolder2 == null) {
                return;
            }
            if (inViewArea) {
                reportEdgeClick(reporter, upAdInterval, downAdInterval);
            } else {
                // Re-installs the click interceptor before the download starts, so the countdown
                // can be stopped.
                registerDownloadListener();

                reporter.openCommonChargeUrl();
                //自动上报点击
                reporter.sendClickMonitors();
                if (AdConfig.getInstance().isDownloadJumpOn()) {
                    reporter.jumpWithJumpUrl(getContext());
                    if (view == adImage) {
                        reportAreaClick(reporter, Als.Area.IMAGE, upAdInterval, downAdInterval);
                    } else if (view == titleText) {
                        reportAreaClick(reporter, Als.Area.TITLE, upAdInterval, downAdInterval);
                    } else {
                        reportAreaClick(reporter, Als.Area.HOTAREA, upAdInterval, downAdInterval);
                    }
                } else {
                    downloadButtonHolder2.startDownload(download);
                }
            }
        } else if (model.isOperatorCheck()) {
            if (inViewArea) {
                reportEdgeClick(reporter, upAdInterval, downAdInterval);
            } else {
                // Operator-check ads always report a hot-area click and jump, preferring the
                // operator URL.
                reporter.openCommonChargeUrl();
                reportHotAreaClick(reporter, upAdInterval, downAdInterval);
                reporter.jumpPreferOperatorUrl(getContext());
            }
        }
    }

    @Override
    public boolean isIgnoredTouch(MotionEvent motionEvent) {
        // The touch counts as ignored when it lands on the button area, the countdown or the more
        // icon.
        final List<View> list = new ArrayList<>();
        if (functionController != null) {
            list.add(functionController.getContentView());
        }
        list.add(countDownRootLayout);
        list.add(moreImage);
        return ViewTouchUtils.isTouchInViews(list, motionEvent);
    }

    private void setupOperatorView(AdBaseModel data, String page) {
        // With no operator, the inflated button area is emptied and hidden, and its controller dropped.
        if (!data.hasOperator()) {
            if (functionRootView != null) {
                RelativeLayout functionRootViewLayout = (RelativeLayout) functionRootView;
                functionRootViewLayout.removeAllViews();
                functionRootView.setVisibility(View.GONE);
                functionController = null;
            }
            return;
        }
        // A ViewStub can be inflated only once, so later binds reuse the inflated view and clear
        // its children instead of inflating again.
        if (functionRootView != null) {
            RelativeLayout functionRootViewLayout = (RelativeLayout) functionRootView;
            functionRootViewLayout.removeAllViews();
        } else {
            ViewStub mStub = (ViewStub) this.findViewById(R.id.ad_function_root_view);
            functionRootView = mStub.inflate();
        }

        if (data.isMarketDownload()) {
            // The two download holders differ only in type; both use the same attached
            // download-button layout and button id.
            functionController = new MarketDownloadButtonHolder(getContext(), functionRootView, page) {
                @Override
                public int getLayoutRes() {
                    return R.layout.video_attach_download_button;
                }

                @Override
                public int getButtonId() {
                    return R.id.download_progress_btn;
                }
            };

        } else if (data.isOperatorDownload()) {
            functionController = new DownloadButtonHolder2(getContext(), functionRootView, page) {
                @Override
                public int getLayoutRes() {
                    return R.layout.video_attach_download_button;
                }

                @Override
                public int getButtonId() {
                    return R.id.download_progress_btn;
                }
            };
            registerDownloadListener();

        } else if (data.isOperatorCheck()) {
            functionController = new OperatorCommandHolder(getContext(), functionRootView, page);
        } else {
            // Reached when hasOperator is true but the ad is none of the three operator kinds.
            throw new IllegalArgumentException("Invalid operator type");
        }
    }

    private void registerDownloadListener(){
        // Only active when the config blocks playing the next item. The interceptor always returns
        // false, so the click still goes through; for the five listed statuses it first hides the
        // countdown and cancels it.
        if (!AdConfig.getInstance().isBlockAutoPlayNext()) {
            return;
        }
        functionController.setClickInterceptor(new BaseHolder.ClickInterceptor() {
            @Override
            public boolean shouldIntercept() {
                switch (ViewUtils2.getDownloadStatus(model)) {
                    case STATUS_NONE:
                    case STATUS_DOWNLOADING:
                    case STATUS_PAUSED:
                    case STATUS_SUCCESS:
                    case STATUS_INSTALL_SUCCESS:
                        countDownRootLayout.setVisibility(View.INVISIBLE);
                        cancelCountDown();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    public void restoreCountDown() {
        // Resumes only a timer that still exists; after cancelCountDown or detaching, nothing
        // happens.
        if (countDownTimer != null) {
            startOrResumeCountDown();
        }
    }

    private static class PauseResumeCallback implements ListenerRegistry.Listener {
        /**
         * A weak reference keeps the global registry from holding the view alive. Once the view is
         * collected, events are ignored.
         */
        public final Reference<AdImmersiveBigImageView> viewRef;

        public PauseResumeCallback(AdImmersiveBigImageView view) {
            viewRef = new WeakReference<AdImmersiveBigImageView>(view);
        }

        @Override
        public void onEvent(int eventType, Object data) {
            AdImmersiveBigImageView view = viewRef.get();
            if (view == null) {
                return;
            }
            // Event 11 resumes the countdown, event 12 pauses it, and other events are ignored.
            if (eventType == 11) {
                view.resumeCountDown();
            } else if (eventType == 12) {
                view.pauseCountDown();
            }
        }
    }

    private void reportEdgeClick(AdEventReporter reporter, String upAdInterval, String downAdInterval) {
        // For recommended ads, each report helper sends the interval strings; otherwise it sends
        // only the area and page.
        if (model.recommend) {
            reporter.reportFreeAreaClickWithParams(Als.Area.EDGE, mPage, upAdInterval, downAdInterval);
        } else {
            reporter.reportFreeAreaClick(Als.Area.EDGE, mPage);
        }
    }

    private void reportHotAreaClick(AdEventReporter reporter, String upAdInterval, String downAdInterval) {
        if (model.recommend) {
            reporter.reportAreaClickWithParams(Als.Area.HOTAREA, mPage, upAdInterval, downAdInterval);
        } else {
            reporter.reportAreaClick(Als.Area.HOTAREA, mPage);
        }
    }

    private void reportAreaClick(AdEventReporter reporter, Als.Area area, String upAdInterval, String downAdInterval) {
        if (model.recommend) {
            reporter.reportAreaClickFull(area, mPage, upAdInterval, downAdInterval);
        } else {
            reporter.reportAreaClickOnly(area, mPage);
        }
    }

    public void createCountDown() {
        // For example, a countdown of 5 gives a 5000 ms timer ticking every 1000 ms, and each tick
        // shows the value it receives as, for instance, "4s".
        countDownTimer = new CountDownTimer2(mDurationTime * 1000L, 1000L);
        countDownTimer.setTickListener(new CountDownTimer2.TickListener() {
            @Override
            public void onFinish() {
                // Cancelling first nulls the timer, so a callback that starts a new countdown gets
                // a fresh one.
                cancelCountDown();
                if (playCallBack != null) {
                    playCallBack.onComplete();
                }
            }

            @Override
            public void onTick(int times) {
                countDownText.setText(String.format("%ds", times));
            }
        });
    }


    public void startOrResumeCountDown() {
        if (countDownTimer != null) {
            countDownTimer.resume();
        } else {
            // Creates and starts a timer only when none exists; otherwise resumes the current one.
            createCountDown();
            if (countDownTimer != null) {
                countDownTimer.start();
            }
        }
    }

    public void pauseCountDown() {
        if (countDownTimer != null) {
            countDownTimer.pause();
        }
    }

    public void resumeCountDown() {
        if (countDownTimer != null) {
            countDownTimer.resume();
        }
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void registerStateListener() {
        // Removing any earlier listener first avoids a double registration when the view is
        // attached again.
        unregisterStateListener();

        playStateListener = new PauseResumeCallback(this);
        ListenerRegistry.instance.get().addListener(playStateListener);
    }

    private void unregisterStateListener() {
        if (playStateListener != null) {
            ListenerRegistry.instance.get().removeListener(playStateListener);
        }
    }
}
