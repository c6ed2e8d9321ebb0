/*
 * Shows an ad tail frame after a video by extending AdVideoTailFrameView with a clickable
 * subtitle, sizes that depend on orientation, and an operator button whose behaviour depends on
 * the model's operator type. bindData goes through bindModelToPage, and both binding paths hide
 * the countdown text. bindOperatorView either delegates to the parent or, when screenModel is set,
 * rebuilds a landscape button through applyOrientationLayout and setupFunctionButton, so
 * setScreenModel has to be called before binding. The click and report handlers read the ad model
 * from the ad_attach_als_model view tag, and onAreaClick and reportPage expect that tag to be set
 * before they run.
 */
package com.baidu.haokan.ad.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.sdk.AbstractAdModel3;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.AdVideoTailFrameView;
import com.baidu.fc.sdk.DownloadButtonHolder2;
import com.baidu.fc.sdk.MarketDownloadButtonHolder;
import com.baidu.fc.sdk.OperatorCommandHolder;
import com.baidu.fc.sdk.ViewUtils2;
import com.baidu.fc.sdk.download.DownloadCacheStore;
import com.lorvidor.elvetor.R;

public class AdVideoAttachTailFrameView extends AdVideoTailFrameView {
    /**
     * Callback for tail-frame clicks; download is true from the download button listeners and
     * equals model.isOperatorDownload() when sent from onAreaClick.
     */
    public interface AreaClickListener {
        void onAreaClick(Als.Area area, boolean download);
    }

    /**
     * Found in initView; clicks on it report area SUB_TILE with button set to false.
     */
    public TextView subtitleView;
    /**
     * Read on each bindOperatorView call; true sends binding down the landscape path instead of
     * the parent's binding.
     */
    public boolean screenModel;
    public AreaClickListener clickListener;

    @Override
    public void bindData(Object data, String pageName) {
        // data must be an AbstractAdModel3, otherwise the cast throws ClassCastException.
        bindModelToPage((AbstractAdModel3) data, pageName);
    }

    public AdVideoAttachTailFrameView(Context context) {
        this(context, null);
    }

    public AdVideoAttachTailFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdVideoAttachTailFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(getResources().getColor(R.color.ad_attach_tail_video_tail_background));
        // findViewById in initView finds the subtitle only because the super constructor has
        // already built the view hierarchy.
        initView();
    }

    private void initView() {
        subtitleView = (TextView) findViewById(R.id.auto_complete_end_subtitle);
        subtitleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false makes onAreaClick take the charge-URL branch rather than the
                // free-area report.
                onAreaClick(Als.Area.SUB_TILE, false);
            }
        });
    }

    @Override
    public void bindModel(AbstractAdModel3 model) {
        super.bindModel(model);
        // The parent may show the countdown text; this variant always hides it after binding.
        timeText.setVisibility(GONE);
        boolean isVisible = true;
        // With the flag on, the subtitle starts hidden and is shown only for a non-empty subTitle,
        // so a subTitle of "" keeps it GONE. With the flag off, isVisible stays true and any
        // non-null frame is shown, even one with an empty subtitle.
        if (AdConfig.getInstance().isAttachNoSubtitleTailOpt()) {
            subtitleView.setVisibility(GONE);
            isVisible = model.mAdVideoAttachTailFrame != null
                    && !TextUtils.isEmpty(model.mAdVideoAttachTailFrame.subTitle);
        }

        if (model.mAdVideoAttachTailFrame != null && isVisible) {
            subtitleView.setText(model.mAdVideoAttachTailFrame.subTitle);
            subtitleView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void bindModelToPage(AbstractAdModel3 model, String pageName) {
        super.bindModelToPage(model, pageName);
        timeText.setVisibility(GONE);
    }

    @Override
    public void bindOperatorView(AbstractAdModel3 model, String pageName) {
        if (screenModel) {
            // Landscape skips the parent's operator binding and builds landscape holders instead.
            applyOrientationLayout(true, model, pageName);
        } else {
            super.bindOperatorView(model, pageName);

            // In portrait, only download-type operators get this replacement listener, which
            // notifies the listener, may stop the timer, reports the click and caches the model's
            // extra data.
            if (model.isOperatorDownload()) {
                operatorButton.setButtonClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onAreaClick(Als.Area.BUTTON, true);
                        }
                        if (AdConfig.getInstance().isBlockAutoPlayNext()) {
                            hideTimerIfBlocked();
                        }
                        onButtonClick(true);
                        DownloadCacheStore.cacheCommonExtra(model);
                    }
                });
            }
        }
    }

    // 设置区域点击事件监听器。
    public void setClickListener(AreaClickListener listener) {
        clickListener = listener;
    }

    public void setScreenModel(boolean landscape) {
        screenModel = landscape;
    }

    /**
     * Reads the current layout params, changes them, and assigns them back at the end so the new
     * sizes take effect. In both orientations the portrait image and tvRandom get the same
     * dimensions, while the text sizes in sp and the subtitle width in dp (converted to pixels by
     * dip2px) differ.
     */
    public void applyOrientationLayout(boolean landscape, AbstractAdModel3 model, String pageName) {
        ViewGroup.LayoutParams imageParams = portraitImage.getLayoutParams();
        ViewGroup.LayoutParams randomParams = tvRandom.getLayoutParams();
        ViewGroup.LayoutParams subtitleParams = subtitleView.getLayoutParams();
        if (landscape) {
            setupFunctionButton(model, pageName);

            // Landscape values: name text 18sp, subtitle text 14sp, subtitle width 202dp. Portrait
            // values: 14sp, 12sp and 173dp.
            imageParams.width = (int) getResources()
                    .getDimension(R.dimen.ad_attach_tail_image_landscape_width);
            imageParams.height =(int) getResources()
                    .getDimension(R.dimen.ad_attach_tail_image_landscape_height);

            randomParams.width = (int) getResources()
                    .getDimension(R.dimen.ad_attach_tail_image_landscape_width);
            randomParams.height = (int) getResources()
                    .getDimension(R.dimen.ad_attach_tail_image_landscape_height);

            nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            subtitleParams.width = DensityUtils.dip2px(getContext(), 202);
        } else {
            // Portrait reuses the parent's operator binding instead of the landscape holders.
            super.bindOperatorView(model, pageName);

            imageParams.width = (int) getResources()
                    .getDimension(R.dimen.ad_attach_tail_image_vertical_width);
            imageParams.height = (int) getResources()
                    .getDimension(R.dimen.ad_attach_tail_image_vertical_height);

            randomParams.width = (int) getResources()
                    .getDimension(R.dimen.ad_attach_tail_image_vertical_width);
            randomParams.height = (int) getResources()
                    .getDimension(R.dimen.ad_attach_tail_image_vertical_height);

            nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            subtitleParams.width = DensityUtils.dip2px(getContext(), 173);
        }
        // After setupFunctionButton handles a model without an operator, operatorView is null, so
        // this rebind is skipped.
        if (operatorView != null && operatorButton != null) {
            operatorButton.bind(getContext(), model);
        }

        portraitImage.setLayoutParams(imageParams);
        tvRandom.setLayoutParams(randomParams);
        subtitleView.setLayoutParams(subtitleParams);
    }

    /**
     * A model that has an operator must be a market download, an operator download or an operator
     * check, otherwise this throws IllegalArgumentException. Without an operator, the container is
     * emptied, hidden and set to null.
     */
    private void setupFunctionButton(final AbstractAdModel3 model, String pageName) {
        if (!model.hasOperator()) {
            if (operatorView != null) {
                RelativeLayout layout = (RelativeLayout) operatorView;
                layout.removeAllViews();
                operatorView.setVisibility(View.GONE);
                operatorView = null;
            }
            return;
        }

        // An existing container is cleared and reused. Otherwise the ViewStub is inflated once and
        // the result is cached in inflatedOperatorView, because a ViewStub leaves the hierarchy
        // after it is inflated and cannot be found again.
        if (operatorView != null) {
            RelativeLayout layout = (RelativeLayout) operatorView;
            layout.removeAllViews();
        } else {
            if (inflatedOperatorView == null) {
                ViewStub viewStub = (ViewStub) findViewById(R.id.ad_attach_function_root_view);
                inflatedOperatorView = viewStub.inflate();
            }
            operatorView = inflatedOperatorView;
            operatorView.setVisibility(View.VISIBLE);
        }

        // Market download is checked first, so a model flagged as both market and operator
        // download gets the market holder. The anonymous overrides swap in the landscape layout
        // and button id.
        if (model.isMarketDownload()) {
            operatorButton = new MarketDownloadButtonHolder(getContext(),
                    operatorView, pageName) {
                @Override
                public int getLayoutRes() {
                    return R.layout.video_download_button_landscape;
                }

                @Override
                public int getButtonId() {
                    return R.id.auto_complete_download_progress_btn_landscape;
                }
            };
            operatorButton.setButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The market button only reports the click; it neither notifies clickListener
                    // nor touches the timer.
                    onButtonClick(true);
                }
            });
        } else if (model.isOperatorDownload()) {
            operatorButton = new DownloadButtonHolder2(getContext(),
                    operatorView, pageName) {
                @Override
                public int getLayoutRes() {
                    return R.layout.video_download_button_landscape;
                }

                @Override
                public int getButtonId() {
                    return R.id.auto_complete_download_progress_btn_landscape;
                }
            };
            operatorButton.setButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onAreaClick(Als.Area.BUTTON, true);
                    }
                    // Here the timer check runs directly, since hideTimerIfBlocked reads the
                    // block-autoplay flag itself.
                    hideTimerIfBlocked();
                    onButtonClick(true);
                }
            });
        } else if (model.isOperatorCheck()) {
            operatorButton = new OperatorCommandHolder(getContext(),
                    operatorView, pageName) {

                @Override
                public int getLayoutRes() {
                    return R.layout.command_linear_layout_landscape;
                }
            };
            operatorButton.setButtonClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // false makes onButtonClick also report a BUTTON area click.
                    onButtonClick(false);
                }
            });
        } else {
            throw new IllegalArgumentException("Invalid operator type");
        }
    }

    /**
     * Stops the autoplay countdown while the download has not finished. NONE, DOWNLOADING and
     * PAUSED hide the time and cancel the timer, and any other status leaves the timer running.
     */
    private void hideTimerIfBlocked() {
        if (!AdConfig.getInstance().isBlockAutoPlayNext()) {
            return;
        }

        AdBaseModel model = (AdBaseModel) getTag(R.id.ad_attach_als_model);

        switch (ViewUtils2.getDownloadStatus(model)) {
            case STATUS_NONE:
            case STATUS_DOWNLOADING:
            case STATUS_PAUSED:
                setTimeVisible(false);
                cancelTimer();
                break;
        }
    }

    @Override
    public void onButtonClick(boolean button) {
        // A missing model tag makes this do nothing. Otherwise it opens the operator charge URL
        // and sends the click monitors, and only non-button clicks add an area report for the
        // VIDEOLIST_TAIL page.
        AdBaseModel model = (AdBaseModel) getTag(R.id.ad_attach_als_model);
        if (model != null) {
            AdEventReporter reporter = new AdEventReporter(model);
            reporter.openOperatorChargeUrl();
            reporter.sendClickMonitors();

            if (!button) {
                reporter.reportAreaClickOnly(Als.Area.BUTTON, Als.Page.VIDEOLIST_TAIL.value);
            }
        }
    }

    @Override
    public void onAreaClick(Als.Area area, boolean button) {
        // Every report from this handler uses the VIDEOLIST_TAIL page.
        String pageName = Als.Page.VIDEOLIST_TAIL.value;
        AdBaseModel model = (AdBaseModel) getTag(R.id.ad_attach_als_model);
        AdEventReporter reporter = new AdEventReporter(model);
        // For downloads, button clicks send a free-area report and other clicks open the charge
        // URL and send monitors. The holder is then cast to DownloadButtonHolder2 so the download
        // carries the clicked area, and clicking operatorView starts it through the holder.
        if (model.isOperatorDownload()) {
            if (button) {
                reporter.reportFreeAreaClick(area, pageName);
            } else {
                reporter.openCommonChargeUrl();
                reporter.sendClickMonitors();
            }
            ((DownloadButtonHolder2) operatorButton).bindDownload(model.mAdDownload, area);
            operatorView.performClick();
            DownloadCacheStore.cacheCommonExtra(model);
        } else if (model.isOperatorCheck()) {
            // For check operators, button clicks report a free click and jump to the deferred URL,
            // while other clicks open the charge URL, report the area and jump preferring the
            // operator URL.
            if (button) {
                reporter.reportFreeAreaClick(area, pageName);
                reporter.jumpWithDeferredUrl(getContext());
            } else {
                reporter.openCommonChargeUrl();
                reporter.reportAreaClick(area, pageName);
                reporter.jumpPreferOperatorUrl(getContext());
            }
            DownloadCacheStore.cacheCommonExtra(model);
        }

        // The listener is notified after either branch, and also for models that are neither
        // download nor check operators.
        if (clickListener != null) {
            clickListener.onAreaClick(area, model.isOperatorDownload());
        }
    }

    @Override
    public void reportPage() {
        AdBaseModel model = (AdBaseModel) getTag(R.id.ad_attach_als_model);
        AdEventReporter reporter = new AdEventReporter(model);
        // Records a free impression of the tail frame for the VIDEOLIST_TAIL page using the tagged
        // model.
        reporter.reportFreeShow(Als.Page.VIDEOLIST_TAIL.value);
    }
}
