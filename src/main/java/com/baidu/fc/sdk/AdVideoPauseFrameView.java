/*
 * Shows an ad card over a paused video by inflating its layout into this frame. bindAd stores the
 * ad and page, sizes the card for the current orientation with updateLayout, fills the cover,
 * title and flag via renderAd, and then builds an optional operator button (market download,
 * operator download or command) from a ViewStub. Title and cover clicks report area clicks and
 * open URLs, while the flag wrapper asks the host to close through CloseCallback. Operator button
 * clicks report through reportClose, and the operator holder is told when this view attaches and
 * detaches. Every report carries the orientation and the playback time from an optional
 * VideoDurationProvider, both as strings.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.res.R;

/**
 * Implements AdViewHolder2, so a host can bind any model through bindData and get the view from
 * getOriginView; all state sits in public fields that the layout and binding methods read and
 * replace.
 */
public class AdVideoPauseFrameView extends FrameLayout implements AdViewHolder2 {
    public View mRootView;
    public View contentWrapper;
    public LinearLayout topContentLayout;
    public ImageView coverImage;
    public TextView mTitle;
    public TextView flagName;
    public View wrapperFlag;
    public View functionRootView;
    public View bottomContentWrapper;
    public View operatorView;
    /**
     * The ad last passed to bindAd, null until then; report methods and updateLayout skip their
     * work while it is null.
     */
    public AdBaseModel adData;
    public AdViewHolder2.ClickInfoProvider clickInfoProvider;
    /**
     * The orientation last applied by updateLayout; bindAd reapplies it, and reports send it as
     * "1" or "0".
     */
    public boolean isLandscape = false;
    public String mPage;
    public CloseCallback closeCallback;
    /**
     * Holder for the current operator button, or null when the bound ad has none; it receives
     * bind, onShow and onHide.
     */
    public BaseHolder operator;
    /**
     * Button text view found inside the operator view, whose text size updateLayout sets for the
     * orientation.
     */
    public TextView downloadButton;
    /**
     * Optional source of the current playback time; when it is null, reports send "0".
     */
    public VideoDurationProvider videoDurationProvider;

    public AdVideoPauseFrameView(Context context) {
        this(context, null);
    }

    public AdVideoPauseFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, and the layout is inflated before initViews because initViews
     * looks up children inside it.
     */
    public AdVideoPauseFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        this.mRootView = inflateLayout(inflater);
        initViews();
    }

    public View inflateLayout(LayoutInflater inflater) {
        // With this frame passed as root, the layout is attached to it and the frame itself is
        // returned, so mRootView is this view.
        return inflater.inflate(R.layout.ad_pause_layout, this);
    }

    /**
     * Overrides of inflateLayout must still supply these ids, since the listener calls below need
     * mTitle and wrapperFlag to be found.
     */
    public void initViews() {
        this.contentWrapper = findViewById(R.id.wrapper_content);
        this.topContentLayout = findViewById(R.id.ll_content_top);
        this.wrapperFlag = findViewById(R.id.wrapper_flag);
        this.mTitle = findViewById(R.id.common_ad_title);
        this.flagName = findViewById(R.id.ad_flag_name);
        this.functionRootView = findViewById(R.id.ad_function_root_view);
        this.bottomContentWrapper = findViewById(R.id.bottom_content_wrapper);
        
        // A title click counts as a click on the title area: the charge URL opens, the click is
        // reported, then the page jumps.
        this.mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdVideoPauseFrameView.this.reportAreaClick(Als.Area.TITLE);
            }
        });
        
        // Tapping the flag wrapper does nothing unless a close callback is set; with one, the host
        // is asked to close first, and then a close is reported with button type "1" and the
        // wrapper flag true.
        this.wrapperFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AdVideoPauseFrameView.this.closeCallback != null) {
                    AdVideoPauseFrameView.this.closeCallback.onCloseRequested();
                    AdVideoPauseFrameView.this.reportButtonClick("1", true);
                }
            }
        });
    }

    /**
     * Returns early while coverImage is null, which holds until updateLayout has run with a bound
     * ad; bindAd orders its calls so updateLayout runs first.
     */
    public void renderAd(AdBaseModel ad) {
        if (this.coverImage == null) {
            return;
        }
        AdCommonInfo common = ad.mCommon;
        
        ImageLoadOptions options = new ImageLoadOptions();
        // Only the two top corners are rounded, with radius 8, and the same placeholder shows
        // while loading and on failure.
        options.setRadius(8).setRoundTopLeft(true).setRoundTopRight(true).setRoundBottomLeft(false).setRoundBottomRight(false).setPlaceholderResId(R.drawable.pause_ad_place_holder).setErrorResId(R.drawable.pause_ad_place_holder);
        
        // Loads the ad's first image into the cover through the shared ImageLoader instance.
        ImageLoader.instance.get().displayWithOptions(ad.getImage(0), this.coverImage, options);
        
        this.mTitle.setText(common.brandName);
        this.flagName.setText(common.flagName);
        
        // A click-info object is attached to the ad's mTrueView only when a provider is set and
        // none exists yet, so rebinding the same ad keeps the first one.
        if (this.clickInfoProvider != null && ad.mTrueView.ckValue == null) {
            ad.mTrueView.ckValue = new CkValueImpl(this.clickInfoProvider, this, ad);
        }
    }

    @Override
    public void bindData(Object model, String page) {
        // The cast throws ClassCastException when the model is not an AdBaseModel.
        bindAd((AdBaseModel) model, page);
    }

    /**
     * A null ad leaves the view and its earlier state unchanged. The order matters: updateLayout
     * creates the cover before renderAd draws into it, and setupOperatorView creates the holder
     * before it is bound.
     */
    public void bindAd(AdBaseModel ad, String page) {
        if (ad == null) {
            return;
        }
        this.adData = ad;
        this.mPage = page;
        
        updateLayout(this.isLandscape);
        renderAd(ad);
        setupOperatorView(ad, page);
        
        // operator is cleared on the no-operator path, so only a holder set up for this ad is
        // bound here.
        if (this.operatorView != null) {
            BaseHolder holder = this.operator;
            if (holder != null) {
                holder.bind(getContext(), ad);
            }
        }
    }

    /**
     * Each call builds a new AdEventReporter over adData; the charge URL opens before the click
     * report, and jumpPreferOperatorUrl then navigates from this view's context.
     */
    public void reportAreaClick(Als.Area area) {
        AdEventReporter reporter = new AdEventReporter(this.adData);
        reporter.openCommonChargeUrl();
        // Extras are the orientation ("1" landscape, "0" portrait) and the playback time as a
        // decimal string, e.g. 15000 becomes "15000", or "0" when there is no provider.
        reporter.reportAreaClickWithExtra(area, this.mPage, getOrientationString(), String.valueOf(getCurrentVideoDuration()));
        reporter.jumpPreferOperatorUrl(getContext());
    }

    /**
     * The model's hasShown flag limits this report to once per ad object, even across repeated
     * binds; the flag is set only after the report is sent.
     */
    public void reportImpression(AdBaseModel ad, String page) {
        if (ad != null && !ad.hasShown) {
            AdEventReporter reporter = new AdEventReporter(ad);
            reporter.reportInvalidShow(page, getOrientationString(), String.valueOf(getCurrentVideoDuration()));
            ad.hasShown = true;
        }
    }

    /**
     * Does nothing before an ad is bound.
     */
    public void reportButtonClick(String buttonType, boolean isWrapper) {
        if (this.adData == null) {
            return;
        }
        new AdEventReporter(this.adData).reportInvalidClose(this.mPage, getOrientationString(), buttonType, isWrapper);
    }

    /**
     * Tells the current operator holder it is shown, if there is one.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        BaseHolder holder = this.operator;
        if (holder != null) {
            holder.onShow();
        }
    }

    /**
     * Tells the current operator holder it is hidden, if there is one.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BaseHolder holder = this.operator;
        if (holder != null) {
            holder.onHide();
        }
    }

    /**
     * The display mode from the interface is accepted but ignored.
     */
    @Override
    public void setDisplayMode(int mode) {
    }

    /**
     * Runs on every bind: the old button views are removed before a new holder is made, so holders
     * from earlier ads do not stack up in the area.
     */
    private void setupOperatorView(AdBaseModel ad, String page) {
        // Without an operator the area is cleared and hidden and the holder is dropped; if the
        // area was never inflated, there is nothing to clear.
        if (!ad.hasOperator()) {
            View view = this.operatorView;
            if (view != null) {
                ((RelativeLayout) view).removeAllViews();
                this.operatorView.setVisibility(View.GONE);
                this.operator = null;
            }
            return;
        }
        
        View view = this.operatorView;
        if (view != null) {
            ((RelativeLayout) view).removeAllViews();
            view.setVisibility(View.VISIBLE);
        } else {
            // First use inflates the stub, which replaces it with its layout; later binds reuse
            // the inflated view, which is cast to RelativeLayout when cleared.
            ViewStub stub = (ViewStub) findViewById(R.id.ad_function_root_view);
            this.operatorView = stub.inflate();
        }
        
        // The kinds are checked in this order, so an ad matching more than one uses the first; an
        // operator of none of these kinds makes the bind throw.
        if (ad.isMarketDownload()) {
            // Each anonymous holder supplies a pause-frame button layout and its button id; both
            // download kinds share one layout and one id.
            MarketDownloadButtonHolder downloadHolder = new MarketDownloadButtonHolder(getContext(), this.operatorView, page) {
                @Override
                public int getLayoutRes() {
                    return R.layout.video_pause_frame_download_button;
                }

                @Override
                public int getButtonId() {
                    return R.id.auto_complete_download_progress_btn;
                }
            };
            this.operator = downloadHolder;
            // Download button clicks call reportClose(true), which skips the typed button-area
            // report.
            downloadHolder.setButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdVideoPauseFrameView.this.reportClose(true);
                }
            });
            // Read back from operatorView so updateLayout can size its text on a later orientation
            // change.
            this.downloadButton = (TextView) this.operatorView.findViewById(R.id.auto_complete_download_progress_btn);
        } else if (ad.isOperatorDownload()) {
            DownloadButtonHolder2 downloadHolder = new DownloadButtonHolder2(getContext(), this.operatorView, page) {
                @Override
                public int getLayoutRes() {
                    return R.layout.video_pause_frame_download_button;
                }

                @Override
                public int getButtonId() {
                    return R.id.auto_complete_download_progress_btn;
                }
            };
            this.operator = downloadHolder;
            downloadHolder.setButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdVideoPauseFrameView.this.reportClose(true);
                }
            });
            this.downloadButton = (TextView) this.operatorView.findViewById(R.id.auto_complete_download_progress_btn);
        } else if (ad.isOperatorCheck()) {
            AdCommandButton commandHolder = new AdCommandButton(getContext(), this.operatorView, page) {
                @Override
                public int getLayoutRes() {
                    return R.layout.video_pause_frame_command_button;
                }

                @Override
                public int getButtonId() {
                    return R.id.command_button;
                }
            };
            this.operator = commandHolder;
            commandHolder.setButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Command clicks pass false, so they also send a typed click report for the
                    // button area.
                    AdVideoPauseFrameView.this.reportClose(false);
                }
            });
            this.downloadButton = (TextView) this.operatorView.findViewById(R.id.command_button);
        } else {
            throw new IllegalArgumentException("Invalid operator type");
        }
    }

    /**
     * Every operator click opens the charge URL and sends click monitors; only command buttons
     * (isDownload false) add the area report with orientation and playback time.
     */
    private void reportClose(boolean isDownload) {
        AdBaseModel ad = this.adData;
        if (ad != null) {
            AdEventReporter reporter = new AdEventReporter(ad);
            reporter.openCommonChargeUrl();
            reporter.sendClickMonitors();
            if (!isDownload) {
                reporter.reportAreaTypedParams(Als.Area.BUTTON, this.mPage, Als.Type.CLICK, getOrientationString(), String.valueOf(getCurrentVideoDuration()));
            }
        }
    }

    @Override
    public void setClickInfoProvider(AdViewHolder2.ClickInfoProvider provider) {
        this.clickInfoProvider = provider;
    }

    /**
     * Sizes the cover and resizes the card for the given orientation. It does nothing until an
     * ad is bound, because the sizes depend on the ad's image ratio. bindAd calls this before
     * renderAd, since renderAd exits while coverImage is still null.
     */
    public void updateLayout(boolean isLandscape) {
        if (this.adData == null) {
            return;
        }
        
        // The orientation is stored only after the null check, so a call before binding leaves
        // isLandscape unchanged; bindAd reapplies this field later.
        this.isLandscape = isLandscape;
        // The ImageView is created on the first call and put at index 0, so it stays first in the
        // row. A fresh click listener is attached at the end of this method.
        if (this.coverImage == null) {
            this.coverImage = new ImageView(getContext());
            this.topContentLayout.addView(this.coverImage, 0);
        }
        
        // Existing params are edited in place and set back below; the casts need the title and
        // function root inside RelativeLayouts and the bottom wrapper inside a LinearLayout.
        ViewGroup.LayoutParams coverParams = this.coverImage.getLayoutParams();
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) this.mTitle.getLayoutParams();
        RelativeLayout.LayoutParams ratingParams = (RelativeLayout.LayoutParams) this.functionRootView.getLayoutParams();
        LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) this.bottomContentWrapper.getLayoutParams();
        RelativeLayout.LayoutParams rootParams;
        
        // Width over height of the ad image; for example, 16 and 9 give about 1.778.
        float ratio = (float) this.adData.mCommon.imageRatioWidth / this.adData.mCommon.imageRatioHeight;
        
        if (isLandscape) {
            // Landscape uses a fixed 300 dp card centred in its parent (rule 13 is
            // CENTER_IN_PARENT, -2 is WRAP_CONTENT), with the cover height from the ratio: 16:9
            // gives (int)(300 / 1.778) = 168 dp.
            int width = DensityUtils.dip2px(getContext(), 300.0f);
            rootParams = new RelativeLayout.LayoutParams(width, -2);
            rootParams.addRule(13);
            
            coverParams.width = width;
            coverParams.height = DensityUtils.dip2px(getContext(), (int) (300.0f / ratio));
            
            bottomParams.width = width;
            bottomParams.height = DensityUtils.dip2px(getContext(), 35.0f);
            
            contentParams.leftMargin = DensityUtils.dip2px(getContext(), 10.0f);
            
            ratingParams.width = DensityUtils.dip2px(getContext(), 62.0f);
            ratingParams.height = DensityUtils.dip2px(getContext(), 19.0f);
            ratingParams.rightMargin = DensityUtils.dip2px(getContext(), 10.0f);
            
            // Text sizes use setTextSize's default unit, scaled pixels.
            this.mTitle.setTextSize(14.0f);
            
            // This is null on the first bind because the operator is built after this method runs,
            // so these sizes apply from later calls.
            if (this.downloadButton != null) {
                this.downloadButton.setTextSize(11.0f);
                if (this.downloadButton instanceof AdDownloadView) {
                    ((AdDownloadView) this.downloadButton).setPrefixIconWidth(DensityUtils.dip2px(getContext(), 9.0f));
                    ((AdDownloadView) this.downloadButton).setPrefixIconHeight(DensityUtils.dip2px(getContext(), 9.0f));
                }
            }
        } else {
            // Portrait uses a fixed 83 dp cover height with the width from the ratio, truncated to
            // whole dp before conversion: 16:9 gives (int)(83 * 1.778) = 147 dp. The card sits 67
            // dp from the top, centred horizontally by rule 14.
            int width = DensityUtils.dip2px(getContext(), (int) (83.0f * ratio));
            rootParams = new RelativeLayout.LayoutParams(width, -2);
            rootParams.topMargin = DensityUtils.dip2px(getContext(), 67.0f);
            rootParams.addRule(14);
            
            coverParams.width = width;
            coverParams.height = DensityUtils.dip2px(getContext(), 83.0f);
            
            bottomParams.width = width;
            bottomParams.height = DensityUtils.dip2px(getContext(), 18.0f);
            
            contentParams.leftMargin = DensityUtils.dip2px(getContext(), 6.0f);
            
            ratingParams.width = DensityUtils.dip2px(getContext(), 43.0f);
            ratingParams.height = DensityUtils.dip2px(getContext(), 18.0f);
            ratingParams.rightMargin = DensityUtils.dip2px(getContext(), 6.0f);
            
            this.mTitle.setTextSize(10.0f);
            
            if (this.downloadButton != null) {
                this.downloadButton.setTextSize(10.0f);
                if (this.downloadButton instanceof AdDownloadView) {
                    ((AdDownloadView) this.downloadButton).setPrefixIconWidth(DensityUtils.dip2px(getContext(), 6.0f));
                    ((AdDownloadView) this.downloadButton).setPrefixIconHeight(DensityUtils.dip2px(getContext(), 6.0f));
                }
            }
        }
        
        // Applied together after either branch; contentWrapper gets new params on each call
        // instead of edited ones.
        this.coverImage.setLayoutParams(coverParams);
        this.mTitle.setLayoutParams(contentParams);
        this.functionRootView.setLayoutParams(ratingParams);
        this.bottomContentWrapper.setLayoutParams(bottomParams);
        this.contentWrapper.setLayoutParams(rootParams);
        
        // Setting a new listener replaces the previous one, so repeated calls leave one listener
        // on the cover.
        this.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdVideoPauseFrameView.this.reportAreaClick(Als.Area.IMAGE);
            }
        });
    }

    private String getOrientationString() {
        return this.isLandscape ? "1" : "0";
    }

    /**
     * Used only as a report extra.
     */
    private long getCurrentVideoDuration() {
        VideoDurationProvider provider = this.videoDurationProvider;
        return provider != null ? provider.getCurrentDuration() : 0L;
    }

    /**
     * Returns this frame itself as the view a host adds.
     */
    @Override
    public View getOriginView() {
        return this;
    }

    /**
     * Without a callback, taps on the flag wrapper neither close nor report.
     */
    public void setOnCloseAdCallback(CloseCallback callback) {
        this.closeCallback = callback;
    }

    public void setGetVideoPlayDuration(VideoDurationProvider provider) {
        this.videoDurationProvider = provider;
    }

    /**
     * Implemented by the host and called before the close report is sent.
     */
    public interface CloseCallback {
        void onCloseRequested();
    }

    /**
     * Queried at each report; the value is sent as a decimal string with no unit conversion.
     */
    public interface VideoDurationProvider {
        long getCurrentDuration();
    }
}
