/*
 * Renders the end card for an ad video: a circular video cover, an optional avatar and brand name,
 * and one action button whose kind depends on the ad's operator. bind is the entry point. It
 * stores the ad wrapper as a view tag, fills in the images and text, builds or reuses the button
 * container, sizes it, binds the button holder, shows the view and reports a free show. Clicks on
 * the cover, avatar, name and button all go through reportClick, which reads the ad back from that
 * tag.
 */
package com.baidu.haokan.ad.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.DownloadButtonHolder2;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdCommandButton;
import com.baidu.fc.sdk.MarketDownloadButtonHolder;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdWrapper;
import com.baidu.fc.sdk.BaseHolder;
import com.baidu.fc.sdk.ImageLoader;
import com.baidu.fc.sdk.LayoutConfig;
import com.lorvidor.elvetor.R;

public class AdFrontAttachTailFrameView extends FrameLayout implements View.OnClickListener {
    /**
     * Page from the last successful bind, used as the page for area-click reports in reportClick.
     */
    public String mPage;
    public ImageView coverImage;
    public ImageView headIcon;
    /**
     * Holder built by setupFunctionButton for the current operator kind; bind only binds it while
     * functionView is non-null.
     */
    public BaseHolder buttonController;
    public TextView userName;
    /**
     * Container of the current action button, or null when the bound ad has no operator;
     * updateButtonSize then has nothing to size.
     */
    public View functionView;
    /**
     * The view first inflated from the stub, kept even after functionView is set to null so a
     * later bind can show it again.
     */
    private View mFunctionRoot;
    public View mRootView;

    public AdFrontAttachTailFrameView(Context context) {
        this(context, null);
    }

    public AdFrontAttachTailFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFrontAttachTailFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setBackgroundColor(getResources().getColor(R.color.ad_front_tail_video_tail_background));
        initView();
    }

    private void initView() {
        // With a non-null root, inflate attaches the layout's children to this frame and returns
        // the root, so mRootView is this view itself.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.ad_front_attach_video_tail_view, this);
        coverImage = (ImageView) findViewById(R.id.tail_frame_video_cover_image);
        headIcon = (ImageView) findViewById(R.id.tail_frame_ad_front_attach_head);
        userName = (TextView) findViewById(R.id.tail_frame_ad_front_attach_user_name);

        // The cover, the icon and the name get click listeners here.
        coverImage.setOnClickListener(this);
        headIcon.setOnClickListener(this);
        userName.setOnClickListener(this);
    }

    public void bind(AdWrapper model, String page, boolean singleEndImage, boolean showIcon, boolean showName, boolean isRightImage) {
        // If any link in the chain is missing, the tail is hidden and nothing is reported, while
        // the tag and button from an earlier bind stay as they were.
        if (model == null || model.getRawModel() == null || model.getRawModel().operator() == null) {
            setVisibility(View.GONE);
            return;
        }

        // reportClick reads the ad from this tag, so it must be set before the button holders
        // whose click listeners call reportClick are created.
        setTag(R.id.ad_front_attach_video_tail_model, model);
        mPage = page;
        ImageLoader.instance.get().displayCircle(model.videoCover(), coverImage);
        // Without common data, both the avatar and the name are hidden; otherwise each is hidden
        // on its own when its string is null or empty.
        if (model.getRawModel().common() != null) {
            if (!TextUtils.isEmpty(model.getRawModel().common().avatarUrl)) {
                headIcon.setVisibility(View.VISIBLE);
                ImageLoader.instance.get().displayFade(model.getRawModel().common().avatarUrl, headIcon);
            } else {
                headIcon.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(model.getRawModel().common().brandName)) {
                userName.setVisibility(View.VISIBLE);
                userName.setText(model.getRawModel().common().brandName);
            } else {
                userName.setVisibility(View.GONE);
            }
        } else {
            headIcon.setVisibility(View.GONE);
            userName.setVisibility(View.GONE);
        }
        // setupFunctionButton must run first because it decides whether functionView exists, which
        // both the sizing and the holder bind depend on.
        setupFunctionButton(model.getRawModel(), page);
        updateButtonSize(singleEndImage, showIcon, showName, isRightImage);
        if (functionView != null && buttonController != null) {
            buttonController.bind(getContext(), model.getRawModel());
        }
        setVisibility(View.VISIBLE);
        // A free show is reported on every successful bind, so binding the same ad again reports
        // it again.
        AdEventReporter reporter = new AdEventReporter(model.getRawModel());
        reporter.reportFreeShow(page);
    }

    private void updateLayoutParams(boolean singleEndImage, boolean showIcon, boolean showName, boolean hasRightImage) {
        // Height and gravity change only under a FrameLayout parent, since the params are cast to
        // FrameLayout.LayoutParams.
        if (getParent() != null && getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
            // With a right image and only the name shown, the height is the feed item height; with
            // a right image but neither icon nor name, or with no right image, the tail fills its
            // parent.
            if (hasRightImage && (showIcon || showName)) {
                layoutParams.height = LayoutConfig.sInstance.get().getFeedItemHeight();
            } else {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            layoutParams.gravity = Gravity.CENTER;
            setLayoutParams(layoutParams);
        }
    }

    public void updateButtonSize(boolean singleEndImage, boolean showIcon, boolean showName, boolean hasRightImage) {
        if (functionView == null) {
            return;
        }
        // This cast relies on the button container's parent being a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (functionView.getLayoutParams());
        if (singleEndImage) {
            params.width = (int) this.getResources().getDimension(R.dimen.ad_front_full_tail_button_width);
            params.height = (int) this.getResources().getDimension(R.dimen.ad_front_full_tail_button_height);
        } else {
            params.width = (int) this.getResources().getDimension(R.dimen.ad_front_half_tail_button_width);
            params.height = (int) this.getResources().getDimension(R.dimen.ad_front_half_tail_button_height);
        }
        functionView.setLayoutParams(params);
        updateLayoutParams(singleEndImage, showIcon, showName, hasRightImage);
    }

    private void setupFunctionButton(AdBaseModel model, final String page) {

        // With no operator, the container is emptied, hidden and dropped, while mFunctionRoot
        // keeps it for reuse by a later bind.
        if (!model.hasOperator()) {
            if (functionView != null) {
                ((RelativeLayout) functionView).removeAllViews();
                functionView.setVisibility(View.GONE);
                functionView = null;
            }
            return;
        }

        // An existing container is emptied for the new holder, a hidden kept root is shown again,
        // and the stub is inflated only when neither exists.
        if (functionView != null) {
            ((RelativeLayout) functionView).removeAllViews();
        } else if (mFunctionRoot != null) {
            functionView = mFunctionRoot;
            functionView.setVisibility(View.VISIBLE);
        } else {
            // A ViewStub inflates only once, so the inflated root is kept in mFunctionRoot for
            // later binds.
            ViewStub viewStub = ((ViewStub) findViewById(R.id.ad_front_tail_function_root_view));
            functionView = viewStub.inflate();
            mFunctionRoot = functionView;
        }

        // The checks run in this order, so a market download takes precedence over an operator
        // download; any other operator kind throws after the container is already set up.
        if (model.isMarketDownload()) {
            MarketDownloadButtonHolder downloadButton = new MarketDownloadButtonHolder(getContext(), functionView, page) {
                @Override
                public int getLayoutRes() {
                    return R.layout.ad_front_attach_video_tail_download_button;
                }

                @Override
                public int getButtonId() {
                    return R.id.download_progress_btn;
                }
            };
            buttonController = downloadButton;
            // Download buttons call reportClick with true, so that it only opens the charge URL
            // and sends click monitors, with no area report or jump.
            downloadButton.setButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportClick(Als.Area.TAIL_BUTTON, true);
                }
            });
            downloadButton.setArea(Als.Area.TAIL_MARKET_BTN);
        } else if (model.isOperatorDownload()) {
            DownloadButtonHolder2 downloadButton = new DownloadButtonHolder2(getContext(), functionView, page) {
                @Override
                public int getLayoutRes() {
                    return R.layout.ad_front_attach_video_tail_download_button;
                }

                @Override
                public int getButtonId() {
                    return R.id.download_progress_btn;
                }
            };
            buttonController = downloadButton;
            downloadButton.setButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportClick(Als.Area.TAIL_BUTTON, true);
                }
            });
            downloadButton.setArea(Als.Area.TAIL_DOWNLOAD_BTN);
        } else if (model.isOperatorCheck()) {
            AdCommandButton commandButton = new AdCommandButton(getContext(), functionView, page) {
                @Override
                public int getLayoutRes() {
                    return R.layout.ad_front_attach_tail_frame_comand_button;
                }

                @Override
                public int getButtonId() {
                    return R.id.command_button;
                }
            };
            buttonController = commandButton;
            // The command button passes false, so reportClick also reports the TAIL_BUTTON area
            // and jumps to the operator URL.
            commandButton.setButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportClick(Als.Area.TAIL_BUTTON, false);
                }
            });
        } else {
            throw new IllegalArgumentException("Invalid operator type");
        }
    }

    /**
     * Each click opens the common charge URL and sends the click monitors; only when isCLickY is
     * false does it also report the area with mPage and jump to the preferred operator URL. A
     * missing tag or raw model makes it do nothing.
     */
    public void reportClick(Als.Area area, boolean isCLickY) {
        AdWrapper model = (AdWrapper) getTag(R.id.ad_front_attach_video_tail_model);
        if (model == null) {
            return;
        }
        AdBaseModel adModel = model.getRawModel();
        if (adModel != null) {
            AdEventReporter reporter = new AdEventReporter(adModel);
            reporter.openCommonChargeUrl();
            reporter.sendClickMonitors();
            if (!isCLickY) {
                reporter.reportAreaClickOnly(area, mPage);
                reporter.jumpPreferOperatorUrl(getContext());
            }
        }
    }

    /**
     * Only VISIBLE counts as showing; INVISIBLE and GONE both give false.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void onClick(View v) {
        // Each of the three header views maps to its own area, and clicks from any other id are
        // ignored.
        if (v.getId() == R.id.tail_frame_video_cover_image) {
            reportClick(Als.Area.TAIL, false);
        } else if (v.getId() == R.id.tail_frame_ad_front_attach_head) {
            reportClick(Als.Area.TAIL_ICON, false);
        } else if (v.getId() == R.id.tail_frame_ad_front_attach_user_name) {
            reportClick(Als.Area.TAIL_NAME, false);
        }
    }
}
