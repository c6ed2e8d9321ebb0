/*
 * Base view for attached ads. The constructor has the subclass inflate its layout through
 * createView, finds the shared close, timer, full-screen and command controls, then lets the
 * subclass find its own views in initViews. bindData calls bindTitle, setupControls, bindContent
 * and then setupOperatorView, in that order. Because setupControls starts closeTimer without a
 * null check, a subclass must create the timer in bindTitle or earlier. setupOperatorView picks a
 * download, market or command holder from the model's operator type. Click paths read the model
 * and page back from view tags, report through AdEventReporter, and may cache extras in
 * DownloadCacheStore.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.devkit.DevKitUtils;
import com.baidu.fc.res.R;
import com.baidu.fc.sdk.download.DownloadCacheStore;

/**
 * 贴片广告view，所有贴片广告通用
 */
public abstract class AdAttachBaseView<T> extends RelativeLayout implements AdViewHolder2<T> {

    public final Context mContext;
    public final ImageLoader imageLoader = ImageLoader.instance.get();
    public final AdEnvironment adConfig = AdEnvironment.instance.get();
    public View mRootView;
    public CountDownTimer2 closeTimer;
    public AdCloseCallback adCloseCallBack;
    public FullScreenCallback adFullScreenCallBack;
    public String mPage;
    public boolean isFull;
    public AdBaseModel adModel;
    public BaseHolder downloadHandler;
    public AdViewHolder2.ClickInfoProvider clickInfoProvider;

    public View closeView;
    public ImageView fullScreenImage;
    public View functionRootView;
    /**
     * Keeps the view inflated from the ViewStub even after functionRootView is set to null for an
     * ad without an operator, so a later ad with an operator can reuse it.
     */
    private View inflatedFunctionRootView;
    public Button commandButton;
    public TextView timerText;
    /**
     * Debounce time for the full-screen button. The big-image subclass declares its own field with
     * this name, so its back button keeps a separate time.
     */
    public long lastClickTime = 0;

    public AdAttachBaseView(Context context) {
        this(context, null);
    }

    public AdAttachBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * createView, findViews and initViews run inside this constructor, so they run before the
     * subclass constructor body and its field initializers.
     */
    public AdAttachBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mRootView = createView(LayoutInflater.from(context));
        findViews();
        initViews(context);
    }

    public CountDownTimer2 getAdCloseTimer() {
        return closeTimer;
    }

    /**
     * Looks the ids up under this view, so they must exist in the layout that createView inflated
     * into it. An id that is absent leaves its field null.
     */
    public void findViews() {
        closeView = findViewById(R.id.attach_ad_timer_close_exp);
        timerText = (TextView) findViewById(R.id.attach_ad_timer_exp);
        fullScreenImage = (ImageView) findViewById(R.id.ad_fullscreen_cb);
        commandButton = (Button) findViewById(R.id.command_button);
    }

    @Override
    public void bindData(T adData, String page) {
        mPage = page;
        bindTitle(adData);
        setupControls(adData);
        bindContent(adData, page);
        // Cast again here because setupOperatorView and the holder binding need the model as an
        // AdBaseModel.
        AdBaseModel adModel = (AdBaseModel)adData;
        setupOperatorView(adModel, page);
        // functionRootView is non-null only when setupOperatorView found an operator, so ads
        // without one skip holder binding and keep the area hidden.
        if (functionRootView != null) {
            if (downloadHandler != null) {
                downloadHandler.bind(getContext(), adModel);
            }
            functionRootView.setVisibility(VISIBLE);
        }
    }


    public final void setupControls(T adData) {
        // Any adData that is not an AdBaseModel clears adModel and returns before the timer or
        // listeners are set up.
        if (adData instanceof AdBaseModel) {
            adModel = (AdBaseModel) adData;
        } else {
            adModel = null;
            return;
        }
        // One reporter is shared by the timer's finish callback and the close button, both bound
        // to the model of this bind.
        final AdEventReporter reporter = new AdEventReporter(adModel);
        closeTimer.setTickListener(new CountDownTimer2.TickListener() {
            @Override
            public void onTick(int time) {
                // Shows the remaining count with a seconds suffix, for example 5 becomes "5s".
                timerText.setText(String.format("%ds", time));
            }

            @Override
            public void onFinish() {
                if (adCloseCallBack != null) {
                    adCloseCallBack.onAdClose();
                }
                // The page is read from the view tag when the timer finishes, not from mPage.
                String page = (String) getTag(R.id.ad_attach_als_page);
                // Uses 0 as the last argument, where the close-button path in reportClick passes
                // 1.
                reporter.reportCloseWithCounts(Als.Area.BUTTON, page,isFull,closeTimer.getShowTime(),0);
            }
        });
        // The timer is started on every bind that gets this far, with closeTimer being whatever
        // bindTitle just created.
        closeTimer.start();
        //由广告自己处理timer维护逻辑。

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportClick(reporter, true);
            }
        });

        closeView.setBackground(getResources().getDrawable(R.drawable.attach_ad_tip_bg));

        //全屏按钮
        fullScreenImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores clicks within 1000 ms of the last accepted one. Clicks at 1000 and 1800
                // keep only the first; a third at 2100 is accepted. adFullScreenCallBack must be
                // set before the first click.
                long now = System.currentTimeMillis();
                if (now - lastClickTime > 1000) {
                    lastClickTime = now;
                    adFullScreenCallBack.onFullScreenClick();
                }
            }
        });
        // ckValue is created once per model and only when a provider was set; a model that already
        // has one keeps it.
        if (clickInfoProvider != null && adModel.mTrueView.ckValue == null) {
            adModel.mTrueView.ckValue = new CkValueImpl(clickInfoProvider, this, adModel);
        }
    }

    /**
     * Fires the close callback, stops the countdown and reports the close with 1 as its last
     * argument. It also sends the default close report when clickExe is true.
     */
    private void reportClick(AdEventReporter reporter, boolean clickExe) {
        if (reporter == null) {
            return;
        }
        if (adCloseCallBack != null) {
            adCloseCallBack.onAdClose();
        }
        if (closeTimer != null) {
            closeTimer.cancel();
        }
        String page = (String) getTag(R.id.ad_attach_als_page);
        reporter.reportCloseWithCounts(Als.Area.BUTTON, page, isFull, closeTimer.getShowTime(),1);
        if (clickExe) {
            reporter.reportCloseDefault();
        }
    }

    /**
     * 横竖屏切换
     */
    public void applyFullState(AdBaseModel model, String page, boolean isFull) {
        this.isFull = isFull;
        if (functionRootView != null) {
            functionRootView.setVisibility(VISIBLE);
        }
    }

    private void setupOperatorView(final AdBaseModel adModel, final String page) {
        // No operator: empties and hides the area and drops the reference, so bindData and the
        // full-state methods skip it.
        if (!adModel.hasOperator()) {
            if (null != functionRootView) {
                ((RelativeLayout) functionRootView).removeAllViews();
                functionRootView.setVisibility(GONE);
                functionRootView = null;
            }
            return;
        }
        // The area is reused in three ways: emptied if still attached from the last bind, restored
        // from the kept inflation, or inflated from the stub the first time.
        if (functionRootView != null) {
            ((RelativeLayout)functionRootView).removeAllViews();
        } else if (inflatedFunctionRootView != null) {
            functionRootView = inflatedFunctionRootView;
        } else {
            // A ViewStub can be inflated only once, so the inflated view is kept in
            // inflatedFunctionRootView.
            ViewStub stub = (ViewStub) findViewById(R.id.ad_function_root_view);
            functionRootView = stub.inflate();
            inflatedFunctionRootView = functionRootView;
        }

        // The market interceptor always returns true. It reports and handles the click only when
        // the tagged ad is a market download, and takes the package name from this view's adModel.
        if (adModel.isMarketDownload()) {
            (downloadHandler = new MarketDownloadButtonHolder(getContext(), functionRootView, page) {
                @Override
                public int getLayoutRes() {
                    return R.layout.video_attach_download_button;
                }

                @Override
                public int getButtonId() {
                    return R.id.download_progress_btn;
                }
            }).setClickInterceptor(new BaseHolder.ClickInterceptor() {
                @Override
                public boolean shouldIntercept() {
                    AdBaseModel ad = (AdBaseModel) getTag(R.id.ad_attach_als_model);
                    if (ad != null && ad.isMarketDownload()) {
                        AdEventReporter reporter = new AdEventReporter(ad);
                        reporter.openCommonChargeUrl();
                        reporter.sendClickMonitors();
                        ((MarketDownloadButtonHolder) downloadHandler).handleClick(mContext, reporter, AdAttachBaseView.this.adModel.operator().pkgName);
                    }
                    return true;
                }
            });
        } else if (adModel.isOperatorDownload()) {
            (downloadHandler = new DownloadButtonHolder2(getContext(), functionRootView, page) {
                @Override
                public int getLayoutRes() {
                    return R.layout.video_attach_download_button;
                }

                @Override
                public int getButtonId() {
                    return R.id.download_progress_btn;
                }

            }).setClickInterceptor(new BaseHolder.ClickInterceptor() {
                @Override
                public boolean shouldIntercept() {
                    String page = (String) getTag(R.id.ad_attach_als_page);
                    AdBaseModel model = (AdBaseModel) getTag(R.id.ad_attach_als_model);
                    updateCloseVisibility(model, false);
                    if (model != null && model.getAdDownload() != null) {
                        AdEventReporter reporter = new AdEventReporter(model);
                        reporter.openCommonChargeUrl();
                        reporter.sendClickMonitors();
                        ((DownloadButtonHolder2) downloadHandler).startDownload(model.mAdDownload);
                        DownloadCacheStore.cacheCommonExtra(AdAttachBaseView.this.adModel);
                    }
                    return true;
                }
            });
        } else if (adModel.isOperatorCheck()) {
            downloadHandler = new OperatorCommandHolder(getContext(), functionRootView, page);
            // Command type: only caches extras and returns false, unlike the two download
            // interceptors.
            downloadHandler.setClickInterceptor(new BaseHolder.ClickInterceptor() {
                @Override
                public boolean shouldIntercept() {
                    DownloadCacheStore.cacheCommonExtra(AdAttachBaseView.this.adModel);
                    return false;
                }
            });
        } else {
            // Reached when hasOperator is true but the model is none of the three handled types,
            // so bindData fails for such a model.
            throw new IllegalArgumentException("Invalid operator type");
        }
    }

    public void updateCloseVisibility(AdBaseModel adModel, Boolean showClose) {
        // Nothing changes unless blocking auto-play of the next item is configured.
        if (!AdConfig.getInstance().isBlockAutoPlayNext()) {
            return;
        }
        // With no download started, the close view is hidden only when showClose is false, so
        // showClose must not be null here. Any started, paused or finished download always hides
        // it and cancels the timer.
        switch (ViewUtils2.getDownloadStatus(adModel)) {
            case STATUS_NONE:
                if(!showClose) {
                    closeView.setVisibility(View.INVISIBLE);
                    cancelTimer();
                }
                break;
            case STATUS_DOWNLOADING:
            case STATUS_PAUSED:
            case STATUS_SUCCESS:
            case STATUS_INSTALL_SUCCESS:
                // 下载过程中，禁用停顿跳转
                closeView.setVisibility(View.INVISIBLE);
                cancelTimer();
                break;
            default:
                break;
        }
    }

    /**
     * 按边缘区域点击时回调
     */
    public void onEdgeClick(boolean inFullScreen) {
        // In full screen the click goes through the position report as EDGE; otherwise it goes
        // through the area report as HOTAREA.
        if (inFullScreen) {
            reportLocationClick(Als.Area.EDGE);
        } else {
            reportAreaClick(Als.Area.HOTAREA);
        }
        DownloadCacheStore.cacheCommonExtra(adModel);
    }

    public void onTitleClick() {
        reportAreaClick(Als.Area.TITLE);
        DownloadCacheStore.cacheCommonExtra(adModel);
    }

    /**
     * The tagged model must be non-null. The charge URL is opened first for every type, and the
     * dev-kit switch chooses between jumping and starting a download for operator downloads.
     */
    private void reportAreaClick(Als.Area area) {
        String page = (String) getTag(R.id.ad_attach_als_page);
        AdBaseModel ad = (AdBaseModel) getTag(R.id.ad_attach_als_model);
        AdEventReporter reporter = new AdEventReporter(ad);
        reporter.openCommonChargeUrl();
        if (ad.isOperatorDownload()) {
            if (DevKitUtils.shouldJumpOnDownloadClick()) {
                reporter.reportAreaClick(area, page);
                reporter.jumpWithJumpUrl(getContext());
            } else {
                reporter.sendClickMonitors();
                ((DownloadButtonHolder2) downloadHandler).startDownload(ad.mAdDownload);
            }
        } else if (ad.isOperatorCheck() || ad.isMarketDownload()) {
            reporter.reportAreaClick(area, page);
            reporter.jumpPreferOperatorUrl(getContext());
        }
    }

    /**
     * Does nothing unless the tagged ad is a VideoAd and the page tag is non-empty.
     */
    private void reportLocationClick(Als.Area area) {
        String page = (String) getTag(R.id.ad_attach_als_page);
        AdBaseModel ad = (AdBaseModel) getTag(R.id.ad_attach_als_model);
        if (!(ad instanceof VideoAd) || TextUtils.isEmpty(page)) {
            return;
        }
        double left = DevKitUtils.getClickLeft();
        double top = DevKitUtils.getClickTop();
        double width = DevKitUtils.getClickWidth();
        double height = DevKitUtils.getClickHeight();
        double vleft =DevKitUtils.getViewLeft();
        double vtop =DevKitUtils.getViewTop();
        double vwidth =DevKitUtils.getViewWidth();
        double vheight =DevKitUtils.getViewHeight();
        // Each click value equal to 0 falls back to the matching view value. For example, a click
        // left of 0 with a view left of 40 sends XL as "40.0".
        left=(left!=0)?left:vleft;
        top=(top!=0)?top:vtop;
        width=(width!=0)?width:vwidth;
        height=(height!=0)?height:vheight;
        String XL =Double.toString(left);
        String YL =Double.toString(top);
        String W =Double.toString(width);
        String H =Double.toString(height);
        AdEventReporter reporter = new AdEventReporter(ad);
        reporter.reportFreeAreaClickFull(area,page,XL,YL,W,H);
    }

    /**
     * Attach and detach are forwarded so the holder's onShow and onHide follow the view's window
     * state.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (downloadHandler != null) {
            downloadHandler.onShow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (downloadHandler != null) {
            downloadHandler.onHide();
        }
    }

    public void pauseTimer() {
        if (closeTimer != null) {
            closeTimer.pause();
        }
    }

    public void resumeTimer() {
        if (closeTimer != null) {
            closeTimer.resume();
        }
    }

    public void cancelTimer() {
        if (closeTimer != null) {
            closeTimer.cancel();
        }
    }

    /**
     * Returns -1 when no timer has been created yet, which for the big-image subclass means before
     * the first bind.
     */
    public int getShowTime() {
        if (closeTimer != null) {
            return closeTimer.getShowTime();
        } else {
            return -1;
        }
    }

    public abstract View createView(LayoutInflater inflater);

    public abstract void initViews(Context context);

    public abstract void bindTitle(T t);

    public abstract void bindContent(T adData, String page);

    /**
     * Swaps the shrink or enlarge icon to match the new state, then shows the operator area if one
     * exists.
     */
    public void updateFullScreen(boolean isFull, boolean isSent, String page) {
        this.isFull = isFull;
        if (isFull) {
            fullScreenImage.setImageResource(R.drawable.video_view_fullscreen_shrink);
        } else {
            fullScreenImage.setImageResource(R.drawable.video_view_fullscreen_enlarge);
        }
        if (functionRootView == null) {
            return;
        }
        functionRootView.setVisibility(VISIBLE);
    }

    public void setAdCloseCallBack(AdCloseCallback callBack) {
        adCloseCallBack = callBack;
    }

    public void setAdFullScreenCallBack(FullScreenCallback callBack) {
        adFullScreenCallBack = callBack;
    }

    @Override
    public View getOriginView() {
        return this;
    }

    public abstract TextView getTitleView();

    @Override
    public final void setClickInfoProvider(AdViewHolder2.ClickInfoProvider provider) {
        clickInfoProvider = provider;
    }

    public interface FullScreenCallback {
        void onFullScreenClick();
    }

    public interface AdCloseCallback {
        void onAdClose();
    }
}
