/*
 * Bottom info bar of a video ad. It shows the brand avatar, or a coloured first letter when there
 * is no avatar URL, along with the brand name and an optional action button. The constructor
 * inflates the layout and sends clicks to onClick. bindAd stores the model, fills the brand views,
 * builds a new operator holder inside a lazily inflated container, and saves page and model as
 * view tags. Later clicks read those tags to report the click area, then pass it on to a download
 * or a jump. Window attach and detach are forwarded to the operator as onShow and onHide.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.res.R;

/**
 * 广告底部信息栏View
 */

public class AdVideoBannerView extends RelativeLayout implements View.OnClickListener, AdViewHolder2 {

    public FrameLayout headImgLayout;
    public ImageView brandImg; // 头像
    public TextView brandText; // 厂商名
    /**
     * Action button holder, or null when the last bound ad has no operator. Each bind of an ad
     * with an operator replaces it with a new instance.
     */
    public BaseHolder operator;

    /**
     * Inflated from the ad_function_root_view stub on the first bind that needs a button, then
     * reused. The code casts it to RelativeLayout when clearing it.
     */
    public View functionRootView;
    public TextView randomBrandText;

    public View mRootView;

    /**
     * Set by bindAd, but click handling reads the model from the view tag instead.
     */
    public AdFeedVideoModel feedModel; // 广告业务数据
    public ClickInfoProvider clickInfoProvider;

    public AdVideoBannerView(Context context) {
        this(context, null);
    }

    public AdVideoBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdVideoBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        // inflateLayout is called from the constructor, before any subclass field initialisers
        // run, so an override must not rely on them.
        mRootView = inflateLayout(inflater);
        initViews();
    }

    public View inflateLayout(LayoutInflater inflater) {
        // With a non-null root, the layout is attached to this view and the root itself is
        // returned, so mRootView is this view.
        return inflater.inflate(R.layout.video_ad_banner, this);
    }

    public void initViews() {
        setBackgroundResource(R.drawable.video_ad_banner_bg);

        brandImg = (ImageView) mRootView.findViewById(R.id.ad_brand_img);
        brandText = (TextView) mRootView.findViewById(R.id.ad_brand_text);
        headImgLayout = (FrameLayout) mRootView.findViewById(R.id.fl_head_img);
        randomBrandText = (TextView) mRootView.findViewById(R.id.ad_brand_tv_random);

        // Avatar and brand-name taps get their own areas; any other tap on the root counts as the
        // hot area.
        headImgLayout.setOnClickListener(this);
        brandText.setOnClickListener(this);
        mRootView.setOnClickListener(this);
    }

    @Override
    public void bindData(Object data, String page) {
        bindAd((AdFeedVideoModel) data, page);
    }

    public void bindAd(AdFeedVideoModel data, String page) {
        feedModel = data;
        bindBrand(data);
        bindOperator(data, page);

        // bindOperator clears operator when the ad has no operator, so an operator left
        // from an earlier bind is not rebound.
        if (functionRootView != null && operator != null) {
            // Runs only after bindOperator has created a holder for this same model.
            operator.bind(getContext(), data);
        }

        // 存入广告page和model
        setTag(R.id.ad_attach_als_page, page);
        // Button listeners and reportClick read these tags at click time, so they always see the
        // latest bind rather than the model captured when the listener was made.
        setTag(R.id.ad_attach_als_model, data);
    }

    /**
     * bindAd must have stored the page and model tags before this runs.
     */
    public void reportClick(Als.Area clickArea) {
        String page = (String) getTag(R.id.ad_attach_als_page);
        AdBaseModel als = (AdBaseModel) getTag(R.id.ad_attach_als_model);

        AdEventReporter reporter = new AdEventReporter(als);
        reporter.reportFreeAreaClick(clickArea, page);

        // Download ads must have an DownloadButtonHolder2 as operator, created by bindOperator for
        // the same model; the free-area click is passed on to the download.
        if (als.isOperatorDownload()) {
            DownloadButtonHolder2 download = (DownloadButtonHolder2) operator;
            download.bindDownload(als.mAdDownload, clickArea);
        } else if (als.isOperatorCheck()) {
            reporter.jumpWithOperatorFallback(getContext());
        }
    }

    /**
     * Each bind with an operator empties the container so the old button's views are gone before
     * the new holder uses it. The ad types are checked in order: market download, then download,
     * then check.
     */
    private void bindOperator(AdFeedVideoModel data, String page) {
        if (!data.hasOperator()) {
            if (functionRootView != null) {
                ((RelativeLayout) functionRootView).removeAllViews();
                functionRootView.setVisibility(GONE);
            }
            operator = null;
            return ;
        }

        if (functionRootView != null) {
            ((RelativeLayout) functionRootView).removeAllViews();
            functionRootView.setVisibility(VISIBLE);
        } else {
            ViewStub viewstub = (ViewStub) findViewById(R.id.ad_function_root_view);
            // A ViewStub can be inflated only once, which is why the inflated view is kept and
            // later binds reuse it.
            functionRootView = viewstub.inflate();
        }
        if (data.isMarketDownload()) {
            operator = new MarketDownloadButtonHolder(getContext(), functionRootView, page) {
                @Override
                public int getLayoutRes() {
                    return R.layout.video_download_button;
                }

                @Override
                public int getButtonId() {
                    return R.id.auto_complete_download_progress_btn;
                }
            };
            // A button tap is reported as the BUTTON area using the tagged model, and is skipped
            // if no model is tagged.
            operator.setButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String page = (String) getTag(R.id.ad_attach_als_page);
                    AdBaseModel als = (AdBaseModel) getTag(R.id.ad_attach_als_model);
                    if (als != null) {
                        new AdEventReporter(als).reportFreeAreaClick(Als.Area.BUTTON, page);
                    }
                }
            });
        } else if (data.isOperatorDownload()) {
            operator = new DownloadButtonHolder2(getContext(), functionRootView, page) {
                @Override
                public int getLayoutRes() {
                    return R.layout.video_download_button;
                }

                @Override
                public int getButtonId() {
                    return R.id.auto_complete_download_progress_btn;
                }
            };
            operator.setButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String page = (String) getTag(R.id.ad_attach_als_page);
                    AdBaseModel als = (AdBaseModel) getTag(R.id.ad_attach_als_model);
                    if (als != null) {
                        new AdEventReporter(als).reportFreeAreaClick(Als.Area.BUTTON, page);
                    }
                }
            });
        } else if (data.isOperatorCheck()) {
            operator = new AdCommandButton(getContext(), functionRootView, page) {
                @Override
                public int getLayoutRes() {
                    return R.layout.video_command_button;
                }

                @Override
                public int getButtonId() {
                    return R.id.command_button;
                }
            };
            operator.setButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String page = (String) getTag(R.id.ad_attach_als_page);
                    AdBaseModel als = (AdBaseModel) getTag(R.id.ad_attach_als_model);
                    if (als != null) {
                        new AdEventReporter(als).reportFreeAreaClick(Als.Area.BUTTON, page);
                    }
                }
            });
        } else {
            // An ad that reports an operator but matches none of the three types makes bindAd
            // throw. By then the container is already emptied and visible.
            throw new IllegalArgumentException("Invalid operator type");
        }
    }

    @Override
    public void setDisplayMode(int mode) {
    }

    @Override
    public void setClickInfoProvider(ClickInfoProvider provider) {
        clickInfoProvider = provider;
    }

    @Override
    public View getOriginView() {
        return this;
    }

    public void bindBrand(AdFeedVideoModel data) {
        // A null model leaves the previous brand views unchanged.
        if (data == null) {
            return;
        }

        // A null or empty brand URL falls back to a letter badge in place of the image.
        if (TextUtils.isEmpty(data.common().brandUrl)) {
            bindFallbackBrand(data);
            brandImg.setVisibility(GONE);
            randomBrandText.setVisibility(VISIBLE);
        } else {
            // 4 dp is converted to pixels for the current screen density and passed to the image
            // loader as the radius.
            int radius = DensityUtils.dip2px(getContext(), 4.0F);
            ImageLoader.instance.get().displayWithPlaceholder(data.common().brandUrl, brandImg, radius);
            brandImg.setVisibility(VISIBLE);
            randomBrandText.setVisibility(GONE);
        }
        brandText.setText(data.common().brandName);
        // ckValue is created once per model, and only when a provider was set before binding. A
        // provider set after bindAd reaches the model only on the next bind.
        if (clickInfoProvider != null && data.mTrueView.ckValue == null) {
            data.mTrueView.ckValue = new CkValueImpl(clickInfoProvider, this, data);
        }
    }

    private void bindFallbackBrand(AdFeedVideoModel data) {
        // With an empty brand name, the badge keeps whatever text and colour it had before.
        if (TextUtils.isEmpty(data.common().brandName) || TextUtils.isEmpty(data.common().brandName.substring(0, 1))) {
            return;
        }

        // Keeps only the first character, so "Acme" shows "A".
        String tit = data.common().brandName.substring(0, 1);
        randomBrandText.setText(tit);

        // mutate gives this view its own drawable state, so recolouring it does not change other
        // views that share the same background.
        GradientDrawable gradientDrawable = (GradientDrawable) randomBrandText.getBackground().mutate();
        // headImageRes is used as a colour resource id for the badge fill.
        gradientDrawable.setColor(getResources().getColor(data.common().headImageRes));
    }

    @Override
    public void onClick(View v) {
        Als.Area area = null;
        if (v == headImgLayout) {
            area = Als.Area.AVATAR;
        } else if (v == brandText) {
            area = Als.Area.USER_NAME;
        } else {
            area = Als.Area.HOTAREA;
        }
        reportClick(area);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The operator is notified of visibility only while one exists for the current ad.
        if (operator != null) {
            operator.onShow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (operator != null) {
            operator.onHide();
        }
    }

}
