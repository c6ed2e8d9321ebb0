/*
 * Provides the shared base for ad card views: the constructor has the subclass inflate a root
 * view, looks up the brand, flag and title labels, then lets the subclass find its own views.
 * Binding goes through bindAd, which unwraps a stub model and fills the common labels. It then
 * clears and re-sets the root click handling for download and operator ads, hands the rest to
 * bindContent and schedules exposure tracking. Window attach and detach are passed on as onShow
 * and onHide to the attached holder and to the operator holders of either transition view.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.fc.res.R;
import com.baidu.fc.sdk.mini.AdAspectRatioRelativeLayout;

public abstract class AdBaseView extends AdAspectRatioRelativeLayout implements AdViewHolder2 {
    public View mRootView;
    public final Context mContext;
    public final ImageLoader imageLoader = ImageLoader.instance.get();
    public AdBaseModel model;

    public TextView brandText;
    public TextView flagNameText;
    public TextView titleText;
    /**
     * Gets onShow and onHide with window attach and detach; in bindAd's operator-download path it
     * is cast to DownloadButtonHolder2.
     */
    public BaseHolder attachListener;

    public AdTransitionView transitionView;
    public AdNormandyTransitionView normandyTransitionView;
    public FrameLayout frameLayout;

    /**
     * Page of the last bindAd call; it is assigned after bindContent, so during bindContent it
     * still holds the previous page (null on the first bind).
     */
    public String mPage;

    /**
     * Must be set before binding, or bindCommon creates no ckValue for the model.
     */
    public ClickInfoProvider clickInfoProvider;

    /** {@inheritDoc} */
    @Override
    public final void setClickInfoProvider(ClickInfoProvider provider) {
        this.clickInfoProvider = provider;
    }

    public AdBaseView(Context context) {
        this(context, null);
    }

    public AdBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // createRootView and initSubViews are subclass overrides run from this super constructor,
        // before subclass field initializers; a subclass field assigned there is overwritten if it
        // also has an explicit initializer.
        mRootView = createRootView(LayoutInflater.from(mContext));
        setBackgroundColor(Color.WHITE);
        setIgnoreRatio(true);
        setClipChildren(false);
        // initViews must follow createRootView, because it skips all lookups while mRootView is
        // null.
        initViews();
        initSubViews(context);
    }

    public abstract View createRootView(LayoutInflater inflater);

    public abstract void initSubViews(Context context);

    public void initViews() {
        if (mRootView != null) {
            brandText = (TextView) findViewById(R.id.ad_brand_text);
            flagNameText = (TextView) findViewById(R.id.ad_flag_name);
            titleText = (TextView) findViewById(R.id.common_ad_title);
            if (shouldApplyTitleStyle()) {
                applyTitleStyle();
            }
        }
    }

    public void bindCommon(AdBaseModel ad) {
        model = ad;

        // The ckValue is created at most once per model: a model that already has one keeps it,
        // and nothing is created while no provider is set.
        if (clickInfoProvider != null && ad.mTrueView.ckValue == null) {
            ad.mTrueView.ckValue = new CkValueImpl(clickInfoProvider, this, ad);
        }

        AdCommonInfo common = ad.common();

        if (titleText != null) {
            if (!TextUtils.isEmpty(common.title)) {
                titleText.setText(common.title);
                titleText.setVisibility(VISIBLE);
            } else {
                titleText.setVisibility(GONE);
            }
        }

        if (flagNameText != null) {
            if (!TextUtils.isEmpty(common.flagName)) {
                flagNameText.setText(common.flagName);
            } else {
                // Without a flag name, a fixed default label is shown instead of hiding the view.
                flagNameText.setText("广告");
            }
        }

        if (!TextUtils.isEmpty(common.brandName) && brandText != null) {
            brandText.setText(common.brandName);
            brandText.setVisibility(VISIBLE);
        } else if (brandText != null) {
            brandText.setVisibility(GONE);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void bindData(Object data, String page) {
        bindAd((AdBaseModel) data, page);
    }

    public void bindAd(AdBaseModel rawAd, final String page) {
        // A stub model is replaced by its raw model when it has one; a stub without a raw model is
        // bound as it is.
        AdBaseModel realAd = rawAd.isStub() ? rawAd.getRawModel() : null;
        if (realAd != null) {
            rawAd = realAd;
        }
        bindCommon(rawAd);
        if (mRootView != null) {
            mRootView.setOnClickListener(null);
            mRootView.setClickable(false);
        }
        bindContent(rawAd, page);
        mPage = page;
        // One reporter per bind, captured by the click listeners below so that clicks report
        // against the ad that was bound.
        final AdEventReporter eventSender = new AdEventReporter(rawAd);
        // A root listener is set only for these three ad kinds. Any previous root listener is
        // cleared before bindContent, so a reused view bound to another kind does not keep it.
        if (rawAd.isOperatorDownload()) {
            final AdDownload download = rawAd.download();
            mRootView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    eventSender.openCommonChargeUrl();
                    eventSender.sendClickMonitors();
                    // For operator downloads, attachListener must be an DownloadButtonHolder2 or
                    // null; any other type throws on this cast.
                    DownloadButtonHolder2 ap = (DownloadButtonHolder2) attachListener;
                    if (ap != null) {
                        ap.startDownload(download);
                    }
                }
            });
        } else if (rawAd.isOperatorCheck() || rawAd.isMarketDownload()) {
            mRootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    eventSender.openCommonChargeUrl();
                    eventSender.reportAreaClick(Als.Area.HOTAREA, page);
                    eventSender.jumpPreferOperatorUrl(getContext());
                }
            });
        }
        // Exposure is scheduled on every bind, including rebinds of a reused view.
        ExposureTracker.scheduleExposure(this, rawAd);
    }

    public abstract void bindContent(AdBaseModel rawAd, String page);

    public boolean shouldApplyTitleStyle() {
        return true;
    }

    public void applyTitleStyle() {
        TextStyler.instance.get().setTextStyle(titleText, true);
    }

    public boolean canShow(AdBaseModel rawAd) {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public View getOriginView() {
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        // Each attach notifies the holder and any operator holder of either transition view;
        // onDetachedFromWindow mirrors this with onHide.
        super.onAttachedToWindow();
        if (attachListener != null) {
            attachListener.onShow();
        }

        if (transitionView != null && transitionView.getOperatorViewHolder() != null) {
            transitionView.getOperatorViewHolder().onShow();
        }

        if (normandyTransitionView != null && normandyTransitionView.getOperatorViewHolder() != null) {
            normandyTransitionView.getOperatorViewHolder().onShow();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attachListener != null) {
            attachListener.onHide();
        }
        if (transitionView != null && transitionView.getOperatorViewHolder() != null) {
            transitionView.getOperatorViewHolder().onHide();
        }
        if (normandyTransitionView != null && normandyTransitionView.getOperatorViewHolder() != null) {
            normandyTransitionView.getOperatorViewHolder().onHide();
        }
    }
}
