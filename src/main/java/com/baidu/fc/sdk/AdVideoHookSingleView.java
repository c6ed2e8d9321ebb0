/*
 * Lays out and binds one advertisement card from an AdVideoHookModel: image, title, subtitle or
 * brand name, ad flag, recommend tag and an optional operator button, then reports clicks and
 * impressions. bindAdModel drives everything: it stores the model and page, fills the text views,
 * builds the button holder that fits the model's operator type, loads the image and sends a show
 * event. Clicks on the left area, image or title go through onClick to handleAreaClick, and button
 * clicks go to handleOperatorClick. Both read the adInfo and mPage fields at click time, so they
 * always act on the most recently bound model.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.resource.R;

public class AdVideoHookSingleView extends RelativeLayout implements View.OnClickListener, AdViewHolder2 {

    /**
     * Null until bindAdModel accepts a model; until then both click handlers return without doing
     * anything.
     */
    public AdBaseModel adInfo;
    public ImageView imageView;
    public TextView titleView;
    public TextView subTitleView;
    public TextView brandNameView;
    public TextView adFlagView;
    public TextView recommendTagView;
    /**
     * Non-null only while the bound model has an operator; setupOperatorView sets it to null again
     * when a model has none.
     */
    public View functionView;
    /**
     * Keeps the view that the ViewStub inflated, because a stub can be inflated only once and
     * later binds must reuse its content.
     */
    private View functionContainer;
    /**
     * Replaced on each bind that has an operator; handleAreaClick casts it to
     * DownloadButtonHolder2 for operator downloads.
     */
    public BaseHolder operatorButton;
    public ViewGroup leftLayout;
    public LinearLayout labelView;
    public final ImageLoader imageLoader = ImageLoader.instance.get();
    public IAdStatisticsListener statisticsListener;

    public ClickInfoProvider clickInfoProvider;

    public OnCloseAdCallback closeAdCallback;

    public String mPage;

    @Override
    public void bindData(Object data, String page) {
        bindAdModel((AdBaseModel)data, page);
    }

    /**
     * inflate with a non-null root attaches the layout and returns that root, so this field holds
     * this view itself.
     */
    public View mRootView;

    public AdVideoHookSingleView(Context context) {
        this(context, null);
    }

    public AdVideoHookSingleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdVideoHookSingleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation has to come before initViews, because findViewById only finds the children
        // once the layout is attached.
        mRootView = inflateView(LayoutInflater.from(context));
        initViews();
    }

    public View inflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ad_hook_single_layout, this);
    }

    public void initViews() {
        imageView = findViewById(R.id.ad_hook_image);
        titleView = findViewById(R.id.ad_hook_title_name);
        subTitleView = findViewById(R.id.ad_hook_sub_title);
        brandNameView = findViewById(R.id.ad_hook_brand_name);
        adFlagView = findViewById(R.id.ad_hook_ad_flag);
        recommendTagView = findViewById(R.id.ad_hook_recommend_tag);
        leftLayout = findViewById(R.id.ad_hook_left_layout);
        labelView = findViewById(R.id.ad_hook_lable_view);

        // Only these three views send clicks to onClick; the label row and operator button do not.
        leftLayout.setOnClickListener(this);
        imageView.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }

    public void bindCommonInfo(AdBaseModel model) {
        AdCommonInfo common = model.mCommon;
        if (!TextUtils.isEmpty(common.title)) {
            titleView.setText(common.title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(common.subTitle)) {
            subTitleView.setText(common.subTitle);
            subTitleView.setVisibility(View.VISIBLE);
        } else {
            subTitleView.setVisibility(View.GONE);
        }
        // The brand name shows only when the subtitle is hidden, so this check must run after the
        // subtitle's visibility has been set above.
        if (!TextUtils.isEmpty(common.brandName) && subTitleView.getVisibility() != View.VISIBLE) {
            brandNameView.setText(common.brandName);
            brandNameView.setVisibility(View.VISIBLE);
        } else {
            brandNameView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(common.flagName)) {
            adFlagView.setText(common.flagName);
            adFlagView.setVisibility(View.VISIBLE);
        } else {
            adFlagView.setVisibility(View.GONE);
        }
        // When both ratio values are positive, the image is forced to a 34dp by 34dp square;
        // otherwise its size from the layout is left as it is.
        if (common.imageRatioHeight > 0 && common.imageRatioWidth > 0) {
            int ratioWidth = common.imageRatioWidth;
            int ratioHeight = common.imageRatioHeight;
            float height = 34;
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.height = DensityUtils.dip2px(getContext(), height);
            lp.width = DensityUtils.dip2px(getContext(), (int)(1.0F * height));
            imageView.setLayoutParams(lp);
        }
        if (model instanceof AdVideoHookModel) {
            AdVideoHookModel hookModel = (AdVideoHookModel)model;
            if (!TextUtils.isEmpty(hookModel.mRecommendTag)) {
                recommendTagView.setText(hookModel.mRecommendTag);
                recommendTagView.setVisibility(View.VISIBLE);
            } else {
                recommendTagView.setVisibility(View.GONE);
            }
        }

        // Runs after every visibility above is final, because it measures only the label views
        // that are VISIBLE.
        adjustLabelWidth();

        // The click value is created once per model and only if a provider is already set, so
        // setClickInfoProvider has to be called before binding.
        if (clickInfoProvider != null) {
            if (model.mTrueView.ckValue == null) {
                model.mTrueView.ckValue = new CkValueImpl(clickInfoProvider, this, model);
            }
        }
    }

    public void bindAdModel(AdBaseModel model, String page) {
        // Null models and plain AdBaseModel instances are ignored and the previous content stays
        // on screen.
        if (model == null || !(model instanceof AdVideoHookModel)) {
            return;
        }
        // Stored before the operator button is built, because its click listeners read these
        // fields when they fire.
        this.adInfo = model;
        this.mPage = page;
        bindCommonInfo(model);
        setupOperatorView(model, page);
        AdVideoHookModel hookModel = (AdVideoHookModel)model;
        ImageLoadOptions options = new ImageLoadOptions();
        options.setRadius(5).setRoundTopLeft(true).setRoundTopRight(true)
                .setRoundBottomLeft(true).setRoundBottomRight(true)
                .setPlaceholderResId(R.drawable.ad_video_hook_single_place_holder)
                .setErrorResId(R.drawable.ad_video_hook_single_place_holder);


        // All four corners are rounded with radius 5, and the same placeholder is shown while
        // loading and after a failure.
        imageLoader.displayWithOptions(hookModel.imageUrl, imageView, options);

        // functionView is non-null only when setupOperatorView found an operator, so the button is
        // bound only in that case.
        if (functionView != null && operatorButton != null) {
            operatorButton.bind(getContext(), model);
        }
        // A SHOW event is sent on every successful bind, including a rebind of the same model.
        if (statisticsListener != null) {
            statisticsListener.onAdStatistics(model, page, IAdStatisticsListener.Type.SHOW.value);
        }
    }

    public void setupOperatorView(AdBaseModel model, String page) {
        // With no operator, the container's children are removed and it is hidden, but
        // functionContainer keeps the view so it can be shown again later.
        if (!model.hasOperator()) {
            if (functionView != null) {
                RelativeLayout root = (RelativeLayout)functionView;
                root.removeAllViews();
                functionView.setVisibility(GONE);
                functionView = null;
            }
            return;
        }
        if (functionView != null) {
            RelativeLayout root = (RelativeLayout)functionView;
            root.removeAllViews();
        } else {
            // The stub is inflated only on the first bind that needs a button; later binds reuse
            // functionContainer.
            if (functionContainer == null) {
                ViewStub stub = findViewById(R.id.ad_hook_function_root_view);
                functionContainer = stub.inflate();
            }
            functionView = functionContainer;
            functionView.setVisibility(VISIBLE);
        }
        // The order matters: the market download check runs first, so a model that matches more
        // than one type gets the market download holder.
        if (model.isMarketDownload()) {
            operatorButton = new MarketDownloadButtonHolder(getContext(), functionView, page) {
                @Override
                public int getLayoutRes() {
                    return R.layout.video_hook_download_button;
                }

                @Override
                public int getButtonId() {
                    return R.id.ad_hook_download_button;
                }
            };
            operatorButton.setButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleOperatorClick(adInfo, mPage);
                    if (statisticsListener != null) {
                        statisticsListener.onAdStatistics(adInfo, mPage,
                                IAdStatisticsListener.Type.BUTTON_CLICK.value);
                    }
                }
            });
        } else if (model.isOperatorDownload()) {
            operatorButton = new DownloadButtonHolder2(getContext(), functionView, page) {
                @Override
                public int getLayoutRes() {
                    return R.layout.video_hook_download_button;
                }

                @Override
                public int getButtonId() {
                    return R.id.ad_hook_download_button;
                }
            };
            operatorButton.setButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleOperatorClick(adInfo, mPage);
                    if (statisticsListener != null) {
                        statisticsListener.onAdStatistics(adInfo, mPage,
                                IAdStatisticsListener.Type.BUTTON_CLICK.value);
                    }
                }
            });
        } else if (model.isOperatorCheck()) {
            operatorButton = new AdCommandButton(getContext(), functionView, page) {
                @Override
                public int getLayoutRes() {
                    return R.layout.video_hook_common_button;
                }

                @Override
                public int getButtonId() {
                    return R.id.ad_hook_common_button;
                }
            };
            operatorButton.setButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleOperatorClick(adInfo, mPage);
                    if (statisticsListener != null) {
                        statisticsListener.onAdStatistics(adInfo, mPage,
                                IAdStatisticsListener.Type.BUTTON_CLICK.value);
                    }
                }
            });
        } else {
            // A model that has an operator but matches none of the three types stops the bind
            // here, after the common info has already been filled in.
            throw new IllegalArgumentException("Invalid operator type");
        }
    }

    /**
     * Display mode has no effect on this view.
     */
    @Override
    public void setDisplayMode(int displayMode) {

    }

    @Override
    public View getOriginView() {
        return this;
    }

    @Override
    public void setClickInfoProvider(ClickInfoProvider clickInfoProvider) {
        this.clickInfoProvider = clickInfoProvider;
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked view to the area reported for it; any other id is ignored.
        int viewId = v.getId();
        if (viewId == R.id.ad_hook_left_layout) {
            handleAreaClick(adInfo, mPage, Als.Area.HOTAREA);
        } else if (viewId == R.id.ad_hook_image) {
            handleAreaClick(adInfo, mPage, Als.Area.IMAGE);
        } else if (viewId == R.id.ad_hook_title_name) {
            handleAreaClick(adInfo, mPage, Als.Area.TITLE);
        }
    }

    private void adjustLabelWidth() {
        final ViewTreeObserver viewTreeObserver = labelView.getViewTreeObserver();
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            // sum adds up each visible label's text width plus its spacing. For example, at
            // density 2 a 40px flag gives flagEnd 40+32=72, and a 100px subtitle raises sum to
            // 72+100+16=188.
            float sum = 0;
            int flagEnd = 0;
            if (adFlagView.getVisibility() == VISIBLE) {
                sum += adFlagView.getPaint().measureText(adFlagView.getText().toString())
                        + DensityUtils.dip2px(getContext(), 16.0F);
                flagEnd = (int) sum;
            }
            if (subTitleView.getVisibility() == VISIBLE) {
                sum += subTitleView.getPaint().measureText(subTitleView.getText().toString())
                        + DensityUtils.dip2px(getContext(), 8.0F);
            }
            int brandEnd = 0;
            if (brandNameView.getVisibility() == VISIBLE) {
                sum += brandNameView.getPaint().measureText(brandNameView.getText().toString())
                        + DensityUtils.dip2px(getContext(), 8.0F);
            }
            // Assigned after the brand block whether or not the brand is visible, so brandEnd
            // covers the flag, the subtitle and the brand together.
            brandEnd = (int) sum;
            final int finalBrandEnd = brandEnd;
            final int finalFlagEnd = flagEnd;
            // Once measured, cap the label widths to the space left in the label row.
            viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    ViewTreeObserver observer = labelView.getViewTreeObserver();
                    if (observer != null && observer.isAlive()) {
                        // Removing the listener first makes it run only once per bind, even though
                        // each bind adds a new one.
                        observer.removeOnPreDrawListener(this);
                    }
                    // Continuing the example with a 300px label row: flagSpace is 300-72=228, so
                    // the subtitle is capped at 228px. If the row is narrower than the flag, the
                    // visible label gets 0.
                    int flagSpace = labelView.getMeasuredWidth() - finalFlagEnd;
                    if (flagSpace >= 0) {
                        if (brandNameView.getVisibility() == VISIBLE) {
                            brandNameView.setMaxWidth(flagSpace);
                        } else if (subTitleView.getVisibility() == VISIBLE) {
                            subTitleView.setMaxWidth(flagSpace);
                        }
                    } else if (brandNameView.getVisibility() == VISIBLE) {
                        brandNameView.setMaxWidth(0);
                    } else if (subTitleView.getVisibility() == VISIBLE) {
                        subTitleView.setMaxWidth(0);
                    }
                    // In the example brandSpace is 300-188=112, so the recommend tag is capped at
                    // 112px, or at 0 when the row is already full.
                    int brandSpace = labelView.getMeasuredWidth() - finalBrandEnd;
                    if (brandSpace >= 0) {
                        recommendTagView.setMaxWidth(brandSpace);
                    } else {
                        recommendTagView.setMaxWidth(0);
                    }
                    // Returning true lets the current frame draw with the new max widths.
                    return true;
                }
            });
        }
    }

    private void handleOperatorClick(AdBaseModel model, String page) {
        if (model == null) {
            return;
        }
        // Every button click opens the operator charge URL and sends click monitors, whatever the
        // operator type.
        AdEventReporter tracker = new AdEventReporter(model);
        tracker.openOperatorChargeUrl();
        tracker.sendClickMonitors();
        // The BUTTON area report is sent only for operator types other than operator download.
        if (!model.isOperatorDownload()) {
            tracker.reportAreaTypedParamsAlt(Als.Area.BUTTON, page,
                    Als.Type.CLICK, String.valueOf(getFullScreen()),
                    String.valueOf(getCurrentVideoDuration()));
        }
    }

    private void handleAreaClick(AdBaseModel model, String page, Als.Area area) {
        if (model == null) {
            return;
        }
        AdEventReporter tracker = new AdEventReporter(model);
        // For operator downloads, a click anywhere on the card also starts the download, but only
        // when nothing has started yet or the download is paused.
        if (model.isOperatorDownload()) {
            tracker.openCommonChargeUrl();
            tracker.reportAreaClickWithPid(area, page, String.valueOf(getFullScreen()),
                    String.valueOf(getCurrentVideoDuration()));

            AdDownload download = model.download();
            AdDownloadExtra.STATUS status = download.extra.getStatus();
            if (status == AdDownloadExtra.STATUS.STATUS_NONE
                    || status == AdDownloadExtra.STATUS.STATUS_PAUSED) {
                ((DownloadButtonHolder2)operatorButton).downloadManager.registerDownload();
                ((DownloadButtonHolder2)operatorButton).downloadManager.requestDownload(download);
            }
            if (statisticsListener != null) {
                statisticsListener.onAdStatistics(adInfo, mPage, IAdStatisticsListener.Type.PAGE_CLICK.value);
            }
        } else if (model.isOperatorCheck()) {
            tracker.openCommonChargeUrl();
            tracker.reportAreaClickWithPid(area, page, String.valueOf(getFullScreen()),
                    String.valueOf(getCurrentVideoDuration()));
            tracker.jumpWithOperatorFallback(getContext());
            if (statisticsListener != null) {
                statisticsListener.onAdStatistics(adInfo,
                        mPage, IAdStatisticsListener.Type.PAGE_CLICK.value);
            }
        }
    }

    /**
     * Returns the playback position from the shared PositionProvider, or 0 when no provider is
     * set.
     */
    private long getCurrentVideoDuration() {
        if (PositionProvider.instance.get() != null) {
            return PositionProvider.instance.get().getCurrentPosition();
        }
        return 0;
    }

    /**
     * Reports 1 when the shared environment is in test mode, and 0 when it is not or when no
     * environment is set.
     */
    private int getFullScreen() {
        AdEnvironment environment = AdEnvironment.instance.get();
        if (environment != null) {
            return environment.isTestMode() ? 1 : 0;
        }
        return 0;
    }

    /**
     * The callback is only stored in this view.
     */
    public void setOnCloseAdCallback(OnCloseAdCallback callback) {
        this.closeAdCallback = callback;
    }

    public void setOnAdStatisticsListener(IAdStatisticsListener listener) {
        this.statisticsListener = listener;
    }

    /**
     * The interface declares no methods.
     */
    public interface OnCloseAdCallback {

    }
}
