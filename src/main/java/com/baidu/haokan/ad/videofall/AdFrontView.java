/*
 * Shows an ad overlay: it inflates a layout, fills the title, background image, icon and button
 * text from a VideoFallAd, and runs a countdown that closes the ad on its own. bindAd must run
 * before startTimer, because bindAd builds the reporter and the timer, and it first reports an
 * early close for the previous ad if that countdown had not finished. Clicks are routed by view id
 * to handleClickAction, which either reports the area and jumps to a landing page or drives a
 * download through DownloadController. Close events reach the host through AdClickListener codes:
 * 1 when skipped, 4 when the countdown ends. Download progress comes back through the
 * AdViewWrapper methods, which rewrite the button text.
 */
package com.baidu.haokan.ad.videofall;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.sdk.AdDownload;
import com.baidu.fc.sdk.AdDownloadExtra.STATUS;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.AdCommonInfo;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdViewWrapper;
import com.baidu.fc.sdk.ImageLoader;
import com.baidu.fc.sdk.CkValueImpl;
import com.baidu.fc.sdk.CountDownTimer2;
import com.baidu.fc.sdk.DownloadController;
import com.baidu.haokan.ad.AdTouchInfoProvider;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.widget.MyImageView;
import com.lorvidor.elvetor.R;

public class AdFrontView extends RelativeLayout implements View.OnClickListener, AdViewWrapper {
    /**
     * Static, so every instance shares it; it is the page name passed to notifyShow, every close
     * report and every DownloadController.
     */
    public static String page = Als.Page.VIDEO_HALL.value;
    public View mRootView;

    // 广告标题，可能为空
    public TextView mTitleView;

    // 广告背景图
    public MyImageView adImageBgView;

    // countdown
    public TextView adCountdownView;

    // jump
    public TextView adJumpView;

    // 点亮按钮：整个button区域
    public LinearLayout adBrightView;

    // 广告按钮图标
    public MyImageView adIconView;

    // 广告button: fixed or dynamic
    public TextView adButtonView;

    public Context mContext;

    /**
     * Set only by bindAd; the button-area click reads it to choose between the download path and
     * the jump path.
     */
    public VideoFallAd adData;

    // 图片加载
    public ImageLoader imageLoader = ImageLoader.instance.get();

    // 倒计时结束标识
    public boolean timerFinished;

    // 关闭倒计时
    public CountDownTimer2 closeTimer;

    // 点击回调
    public AdClickListener adClickListener;

    // 埋点汇总，由广告填充数据
    public AdEventReporter adReporter;

    // 日志上报：是否是全屏
    public boolean isFull;


    public AdFrontView(Context context) {
        super(context);
        init(context);
    }

    public AdFrontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdFrontView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The layout is inflated with this view as its root, so its children attach here; bindViews
     * must come before initListeners, which uses the bound fields.
     */
    private void init(Context context) {
        this.mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.ad_front_view, this);

        bindViews(mRootView);
        initListeners();
    }

    private void bindViews(View view) {
        mTitleView = (TextView) view.findViewById(R.id.ad_front_title_view);
        adImageBgView = (MyImageView) view.findViewById(R.id.ad_front_imagebg_view);
        adCountdownView = (TextView) view.findViewById(R.id.ad_front_countdown_view);
        adJumpView = (TextView) view.findViewById(R.id.ad_front_jump_view);
        adBrightView = (LinearLayout) view.findViewById(R.id.ad_front_bright_view);
        adIconView = (MyImageView) view.findViewById(R.id.ad_front_icon_view);
        adButtonView = (TextView) view.findViewById(R.id.ad_front_btn_view);
    }

    private void initListeners() {
        mTitleView.setOnClickListener(this);
        adCountdownView.setOnClickListener(this);
        adBrightView.setOnClickListener(this);
        adImageBgView.setOnClickListener(this);
        adJumpView.setOnClickListener(this);
    }

    /**
     * time is in milliseconds, with one tick per second. Any old timer is cancelled first so that
     * two countdowns never both reach onFinish. The new timer is only built here; startTimer
     * starts it.
     */
    private void setAdCloseTimer(int time) {
        if (closeTimer != null) {
            closeTimer.cancel();
        }
        timerFinished = false;
        closeTimer = new CountDownTimer2(time, 1000L);
        closeTimer.setTickListener(new CountDownTimer2.TickListener() {
            @Override
            public void onTick(int secondsLeft) {
                // For example, 5 seconds left shows "5s".
                adCountdownView.setText(String.format("%ds", secondsLeft));
                // Once the remaining seconds drop to the configured threshold, the button switches
                // to the highlighted background, and every later tick sets it again. With a
                // threshold of 3, this happens at 3, 2 and 1.
                if (secondsLeft <= TvAdConfig.getInstance().changeColorTime) {
                    adBrightView.setBackground(mContext.getResources().getDrawable(R.drawable.ad_front_btn_select_bg));
                }
            }

            @Override
            public void onFinish() {
                timerFinished = true;
                // The last argument 0 marks a countdown shown in full; the early-close and skip
                // paths pass 1.
                if (adReporter != null && closeTimer != null) {
                    adReporter.reportCloseWithCounts(
                            Als.Area.BUTTON,
                            page,
                            isFull,
                            closeTimer.getShowTime(),
                            0); //倒计时所有的时间展示完毕
                }
                dispatchAdClick(4);
            }
        });
    }

    /**
     * A null ad is ignored and the previous ad's state is kept. The early-close report must come
     * before the reporter and timer are replaced, because it uses the old reporter and the old
     * timer's show time.
     */
    public void bindAd(VideoFallAd ad) {
        if (ad == null) {
            return;
        }
        adData = ad;

        // 针对几种情况上报：上一个广告未结束，切换了下一个广告
        if (null != closeTimer && !timerFinished && adReporter != null) {
            adReporter.reportCloseWithCounts(
                    Als.Area.BUTTON,
                    page,
                    isFull,
                    closeTimer.getShowTime(),
                    1);
        }

        // Each ad gets its own reporter, so reports always refer to the ad bound last.
        adReporter = new AdEventReporter(ad);

        // displayTime is in seconds: a value of 5 shows "5s" and builds a 5000 ms timer.
        adCountdownView.setText(ad.displayTime + "s");
        adBrightView.setBackground(mContext.getResources().getDrawable(R.drawable.ad_front_btn_bg_shape));

        setAdCloseTimer(ad.displayTime * 1000);
        AdCommonInfo commonInfo = ad.common();

        // An empty title leaves the previous text in place unless reset has cleared it.
        if (!TextUtils.isEmpty(commonInfo.title)) {
            mTitleView.setText(commonInfo.title);
        }

        String url = ad.getImage(0);
        if (!TextUtils.isEmpty(url)) {
            imageLoader.displayCircle(url, adImageBgView);
        }

        // Uses the operator's icon and text when present, otherwise falls back to the arrow icon
        // and the detail string.
        if (ad.isOperatorCheck()) {
            if (ad.mOperator != null && !TextUtils.isEmpty(ad.mOperator.icon)) {
                imageLoader.displayCover(ad.mOperator.icon, adIconView);
            } else {
                adIconView.setImageResource(R.drawable.arrow_right_white);
            }

            if (ad.mOperator != null && !TextUtils.isEmpty(ad.mOperator.desc)) {
                adButtonView.setText(ad.mOperator.desc);
            } else {
                adButtonView.setText(R.string.ad_video_fall_detail);
            }
        }

        // Runs after the operator branch, so for an ad where both checks are true, the download
        // icon and status text win.
        if (ad.isOperatorDownload()) {
            adIconView.setImageResource(R.drawable.download_detail_icon_white);
            int resId = getButtonTextRes(ad.getAdDownload().extra().getStatus());
            adButtonView.setText(resId);
        }

        ad.notifyShow(page);

        // Attaches a touch-info provider for this view to the ad's click value.
        AdTouchInfoProvider provider = new AdTouchInfoProvider(this);
        ad.mTrueView.ckValue = new CkValueImpl(provider, this, ad);
    }

    /**
     * Does nothing until bindAd has built a timer.
     */
    public void startTimer() {
        if (closeTimer != null) {
            closeTimer.start();
        }
    }

    public void resumeTimer() {
        if (closeTimer != null) {
            closeTimer.resume();
        }
    }

    public void pauseTimer() {
        if (closeTimer != null) {
            closeTimer.pause();
        }
    }

    public void cancelTimer() {
        if (closeTimer != null) {
            closeTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is dropped with a toast while the network is down.
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            MToast.showToastMessage(R.string.network_invalid);
            return;
        }

        switch (v.getId()) {
            case R.id.ad_front_title_view: {
                handleClickAction(5);
                break;
            }
            // Clicks on the countdown are consumed with no action.
            case R.id.ad_front_countdown_view: {
                break;
            }
            case R.id.ad_front_imagebg_view: {
                handleClickAction(0);
                break;
            }
            // A skip is reported with 1 because the countdown was not shown in full, then the host
            // gets code 1.
            case R.id.ad_front_jump_view: {
                // 埋点兜底
                if (adReporter != null && closeTimer != null) {
                    adReporter.reportCloseWithCounts(
                            Als.Area.BUTTON,
                            page,
                            isFull,
                            closeTimer.getShowTime(),
                            1);
                }

                dispatchAdClick(1);
                break;
            }
            // Download ads map to type 3, all others to type 2.
            case R.id.ad_front_bright_view: {
                if (adButtonView != null) {
                    if (adData.isOperatorDownload()) {
                        handleClickAction(3);
                    } else {
                        handleClickAction(2);
                    }
                }
                break;
            }
        }
    }

    // 上报埋点，判断控件，广告action
    // type: 0 图片，2 按钮，3 下载，5 标题
    private void handleClickAction(int type) {
        // Every type except 2 opens the common charge URL; type 2 opens the operator charge URL
        // further down instead.
        if (null != adReporter && type != 2) {
            adReporter.openCommonChargeUrl();
        }

        if (type == 3) {
            // A new controller is built on each click, with this view as its wrapper, so status
            // changes come back through bindDownload.
            DownloadController controller = new DownloadController(this, page, null, -1);
            if (controller.isValid(adData.getAdDownload())) {
                controller.attachDownload(adData.getAdDownload());
                handleDownloadStatus(controller, adData.getAdDownload());
            }
        } else {
            if (adReporter != null) {

                // Type 2 reports a button click, uses the jump that falls back to the operator,
                // and returns early. Types 0 and 5 report their area, then jump preferring the
                // operator URL; any other type jumps without an area report.
                if (type == 2) {
                    adReporter.reportAreaClick(Als.Area.BUTTON, page);

                    adReporter.openOperatorChargeUrl();
                    adReporter.jumpWithOperatorFallback(mContext);
                    return;
                } else if (type == 0) {
                    adReporter.reportAreaClick(Als.Area.IMAGE, page);
                } else if (type == 5) {
                    adReporter.reportAreaClick(Als.Area.TITLE, page);
                }
                adReporter.jumpPreferOperatorUrl(mContext);
            }

        }
    }

    // 按下载状态处理点击
    private void handleDownloadStatus(DownloadController controller, AdDownload download) {
        // Maps the current status to an action: none or paused starts the download, success checks
        // the file, installed checks the installed app, and downloading pauses. Any other status
        // does nothing.
        if (controller == null || download == null) {
            return;
        }

        STATUS status = download.extra().getStatus();
        switch (status) {
            case STATUS_NONE:
                controller.requestDownload(download);
                break;
            case STATUS_PAUSED:
                controller.requestDownload(download);
                break;
            case STATUS_SUCCESS:
                controller.checkDownload(download);
                break;
            case STATUS_INSTALL_SUCCESS:
                controller.checkInstalled(download);
                break;
            case STATUS_DOWNLOADING:
                controller.pauseDownload(download);
                break;
        }
    }

    /**
     * The listener is optional, so with no listener set, close events are dropped.
     */
    private void dispatchAdClick(int type) {
        if (adClickListener != null) {
            adClickListener.onAdClick(type);
        }
    }

    /**
     * 设置点击回调
     *
     * @param adClickListener 点击回调
     */
    public void setmAdClickListener(AdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    /**
     * 重置View，包括倒计时停止，以及所有View置空
     */
    public void reset() {
        // Cancels the countdown but keeps the timer object, and leaves timerFinished and the
        // reporter as they are.
        if (closeTimer != null) {
            closeTimer.cancel();
        }

        adImageBgView.setImageBitmap(null);
        mTitleView.setText("");
        adCountdownView.setText("");
        // Puts back the normal button background, undoing the highlight from the last ticks.
        adBrightView.setBackground(mContext.getResources().getDrawable(R.drawable.ad_front_btn_bg_shape));
        adIconView.setImageBitmap(null);
        adButtonView.setText("");
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Percent at or above which setProgress shows the install text instead of a percentage.
     */
    public int mMax = 100;
    /**
     * AdViewWrapper
     */
    @Override
    public void bindDownload(AdDownload download) {
        // Only a download in progress shows a percentage; every other status shows its action
        // text.
        STATUS status = download.extra.getStatus();
        if (status == STATUS.STATUS_DOWNLOADING) {
            setProgress(download.extra.getPercent());
        } else {
            setText(getContext().getResources().getString(getButtonTextRes(status)));
        }
    }

    private int getButtonTextRes(STATUS status) {
        // Statuses not listed below keep this default "download now" text.
        int resid = R.string.ad_button_download_now;
        switch (status) {
            case STATUS_NONE:
                resid = R.string.ad_button_download_now;
                break;

            case STATUS_PAUSED:
                resid = R.string.ad_button_continue;
                break;

            case STATUS_SUCCESS:
                resid = R.string.ad_button_install;
                break;

            case STATUS_INSTALL_SUCCESS:
                resid = R.string.ad_button_open;
                break;

            case STATUS_DOWNLOADING:
                resid = R.string.ad_button_pause;
                break;
        }
        return resid;
    }


    @Override
    public View getRealView() {
        // Returns the button area, not the whole overlay.
        return adBrightView;
    }

    @Override
    public Object getViewTag() {
        return getTag();
    }

    @Override
    public void setViewTag(Object tag) {
        setTag(tag);
    }

    public void setProgress(int percent) {
        // With mMax at 100, a value of 42 shows "42%", and 100 or more shows the install text.
        if (percent < mMax) {
            adButtonView.setText(percent + "%");
        } else {
            adButtonView.setText(R.string.ad_button_install);
        }
    }

    public void setMax(int max) {
        mMax = max;
    }

    @Override
    public void setText(String text) {
        adButtonView.setText(text);
    }

    public void setFull(boolean full) {
        isFull = full;
    }


    public interface AdClickListener {
        void onAdClick(int type);
    }
}
