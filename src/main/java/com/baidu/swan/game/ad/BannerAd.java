/*
 * Builds and drives a banner ad view. The constructor inflates a layout and fills the picture,
 * title, app name and action button from the ad info, or shows a no-ad tip when there is none.
 * resize() then sizes each part in pixels from one width: the height comes from the banner aspect
 * ratio, and each child comes from ratios of that width or height. show() plays an open animation
 * and posts a delayed hide, which hide() and the close button cancel. Clicks go to the command
 * handler or the click handler, depending on the flag chosen at construction.
 */
package com.baidu.swan.game.ad;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.swan.apps.util.DisplayUtils;
import com.baidu.swan.apps.utils.HandlerUtils;
import com.baidu.swan.game.ad.interfaces.callback.AdCommandHandler;
import com.baidu.swan.game.ad.interfaces.callback.AdGdtClickHandler;
import com.baidu.swan.game.ad.component.AdImageVIew;
import com.baidu.swan.game.ad.config.AdLayoutConfig;
import com.baidu.swan.game.ad.entity.AdElementInfo;
import com.baidu.swan.game.ad.jsbridge.CommandType;
import com.baidu.swan.games.utils.GameSettingsManager;
import com.baidu.swan.games.view.ad.AdStatisticsLogger;

/**
 * Banner ad view.
 */
public class BannerAd {

    /**
     * Callback fired when the user taps the close button, after the close time has been saved.
     */
    public static interface CloseListener {
        public void onClose();
    }

    private CloseListener closeListener;

    private String posId;
    private Context mContext;
    private boolean showCloseButton;
    private boolean isGdtAd;

    private View rootView;

    private LinearLayout bannerView;
    private RelativeLayout leftContainer;
    private RelativeLayout bottomRightContainer;
    private RelativeLayout rightContainer;
    private TextView appNameView;
    private TextView titleView;
    private AdImageVIew adImageView;
    private AdImageVIew adLogoView;

    private Button actionButton;

    private AdElementInfo adInfo;
    private ImageView closeButton;

    private int mContentWidth;
    private int mContentHeight;
    /**
     * Shared by show(), hide() and the close button. show() posts it with the configured delay,
     * while hide() and a close tap remove it, so a shown banner hides itself once unless that is
     * cancelled.
     */
    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private AdCommandHandler commandHandler;
    private AdGdtClickHandler gdtClickHandler;

    /**
     * Used for ads whose flag is false. A click sends a BANNER_VIEW command with no payload, and
     * the click is dropped if no command handler has been set yet.
     */
    private View.OnClickListener normalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (commandHandler != null) {
                commandHandler.handleCommand(CommandType.BANNER_VIEW, null);
            }
        }
    };

    /**
     * Used when isGdtAd is true. It passes the tapped view, either the button or the whole banner,
     * to the click handler, and does nothing if none is set.
     */
    private View.OnClickListener gdtClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (gdtClickHandler != null) {
                gdtClickHandler.onAdClick(view);
            }
        }
    };

    /**
     * Builds an empty banner. adInfo stays null and showCloseButton stays false, so initView shows
     * the no-ad tip, attaches no click listeners and creates no close button.
     */
    public BannerAd(Context context) {
        mContext = context;

        initView();
    }

    public BannerAd(Context context, AdElementInfo adInfo, String posId, boolean isGdtAd) {
        mContext = context;
        this.adInfo = adInfo;
        this.posId = posId;
        // Read once here, and it must be set before initView runs, because initView uses it to
        // decide whether to wire the close button.
        showCloseButton = GameSettingsManager.getInstance().isBannerCloseEnabled();
        this.isGdtAd = isGdtAd;

        initView();
    }

    public void setCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    private void initView() {

        Resources res = mContext.getResources();
        //root view
        rootView = LayoutInflater.from(mContext).inflate(R.layout.ng_game_banner_ad, null);
        bannerView = (LinearLayout) rootView.findViewById(R.id.banner_view);
        leftContainer = (RelativeLayout) rootView.findViewById(R.id.banner_ad_left);

        //left component
        adImageView = (AdImageVIew) rootView.findViewById(R.id.banner_w_pic);
        if (adInfo != null) {
            adImageView.setImageUrl(adInfo.getPictureUrl());
        }
        adLogoView = (AdImageVIew) rootView.findViewById(R.id.ad_text);
        // The logo image comes from a fixed URL and does not depend on the ad info.
        adLogoView.setImageUrl("https://static.adicons.example/ui/noexpire/css/2.1.4/img/mob-adIcon_2x.png");

        //right component
        rightContainer = (RelativeLayout) rootView.findViewById(R.id.banner_ad_right);
        bottomRightContainer = (RelativeLayout) rootView.findViewById(R.id.banner_right_bottom);
        titleView = (TextView) rootView.findViewById(R.id.banner_title);
        appNameView = (TextView) rootView.findViewById(R.id.banner_app_name);
        if (adInfo != null) {
            titleView.setText(adInfo.getTitle());
            appNameView.setText(adInfo.getAppName());
        }

        //center component
        actionButton = (Button) rootView.findViewById(R.id.banner_ad_act);
        // Hidden by default and shown only for action type 1 or 2, each with its own string
        // resource, so any other type leaves the banner without a button.
        actionButton.setVisibility(View.GONE);
        if (adInfo != null && adInfo.getActionType() == 1) {
            // 查看详情
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(res.getString(R.string.see_detail));
        }
        if (adInfo != null && adInfo.getActionType() == 2) {
            // 马上下载
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(res.getString(R.string.down_immediately));
        }

        // With no ad, both containers are hidden and the method returns before the root is set to
        // INVISIBLE. show() acts only on an INVISIBLE root, and this path never sets that state.
        if (adInfo == null) {
            leftContainer.setVisibility(View.GONE);
            rightContainer.setVisibility(View.GONE);
            rootView.findViewById(R.id.no_ad_tips).setVisibility(View.VISIBLE);
            // without an ad the view stays visible and gets no close button
            return;
        } else {
            leftContainer.setVisibility(View.VISIBLE);
            rightContainer.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.no_ad_tips).setVisibility(View.GONE);
            // The same listener goes on both the button and the whole banner, so a tap anywhere on
            // the banner counts as a click.
            if (isGdtAd) {
                actionButton.setOnClickListener(gdtClickListener);
                bannerView.setOnClickListener(gdtClickListener);
            } else {
                actionButton.setOnClickListener(normalClickListener);
                bannerView.setOnClickListener(normalClickListener);
            }
        }

        // Starts hidden so that show() can play the open animation, since show() ignores a root
        // that is not INVISIBLE.
        rootView.setVisibility(View.INVISIBLE);

        if (showCloseButton) {
            closeButton = (ImageView) rootView.findViewById(R.id.close_ad_btn);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancels the pending auto-hide. The view's visibility is not changed here.
                    HandlerUtils.removeCallbacks(mHideRunnable);
                    // Stores the close time as a millisecond string keyed by posId. The
                    // one-argument constructor leaves posId null, but that path never creates this
                    // button.
                    GameSettingsManager.getInstance().saveBannerCloseTime(posId, "" + System.currentTimeMillis());
                    if (closeListener != null) {
                        closeListener.onClose();
                    }

                    // The event category depends on the ad kind: gdtbanner or banner.
                    AdStatisticsLogger.logEvent(isGdtAd ? "gdtbanner" : "banner", "close");
                }
            });
        }
    }

    public View getView() {
        return rootView;
    }

    /**
     * @param contentWidth content width in DP unit
     */
    public void resize(int contentWidth) {
        // Every later size derives from this pixel width. For example, a 600 px width with an
        // aspect ratio of 3.0 gives a 200 px height.
        mContentWidth = DisplayUtils.dp2px(contentWidth);
        mContentHeight = (int) (mContentWidth / AdLayoutConfig.BANNER_ASPECT_RATIO);

        ViewGroup.LayoutParams params;

        params = new RelativeLayout.LayoutParams(mContentWidth, mContentHeight);
        rootView.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(mContentWidth, mContentHeight);
        bannerView.setLayoutParams(params);

        {
            // The left width scales with the height, not the width. With a 200 px height and a
            // ratio of 1.5, it is 300 px.
            int lWidth = (int) (mContentHeight * AdLayoutConfig.LEFT_WIDTH_RATIO);
            params = new LinearLayout.LayoutParams(lWidth, mContentHeight);
            leftContainer.setLayoutParams(params);

            int w = (int) (lWidth * AdLayoutConfig.LOGO_WIDTH_RATIO);
            int h = (int) (mContentHeight * AdLayoutConfig.LOGO_HEIGHT_RATIO);
            params = new RelativeLayout.LayoutParams(w, h);
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ((RelativeLayout.LayoutParams) params).setMarginStart(0);
            adLogoView.setLayoutParams(params);
        }

        // Repeats the left-width expression with the same truncation, so the left and right widths
        // add up exactly to mContentWidth. In the example, 600 - 300 = 300 px.
        int rwidth = mContentWidth - (int) (mContentHeight * AdLayoutConfig.LEFT_WIDTH_RATIO);
        params = new LinearLayout.LayoutParams(rwidth, mContentHeight);
        rightContainer.setLayoutParams(params);

        // Title text size, line spacing and top margin scale with the height. The side margin
        // scales with the right width, which keeps the title inside the right part.
        int textSize = (int) (mContentHeight * AdLayoutConfig.TITLE_TEXT_SIZE_RATIO);
        int lineSpacing = (int) (mContentHeight * AdLayoutConfig.TITLE_LINE_SPACING_RATIO);
        int margin = (int) (mContentHeight * AdLayoutConfig.TITLE_TOP_MARGIN_RATIO);
        int hMargin = (int) (rwidth * AdLayoutConfig.RIGHT_HORIZONTAL_MARGIN_RATIO);
        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ((RelativeLayout.LayoutParams) params).topMargin = margin;
        ((RelativeLayout.LayoutParams) params).leftMargin = hMargin;
        ((RelativeLayout.LayoutParams) params).rightMargin = hMargin;
        titleView.setLayoutParams(params);
        // The sizes are raw pixels, so the unit is set to px instead of the default sp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleView.setLineSpacing(lineSpacing, 1.0f);

        {
            // margin is reused here as the bottom bar's height. The bar sits at the bottom with
            // the same side margins as the title.
            margin = (int) (mContentHeight * AdLayoutConfig.BOTTOM_HEIGHT_RATIO);
            int bottomMargin = (int) (mContentHeight * AdLayoutConfig.BOTTOM_MARGIN_RATIO);
            params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, margin);
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ((RelativeLayout.LayoutParams) params).bottomMargin = bottomMargin;
            ((RelativeLayout.LayoutParams) params).leftMargin = hMargin;
            ((RelativeLayout.LayoutParams) params).rightMargin = hMargin;
            bottomRightContainer.setLayoutParams(params);
        }

        {
            int actWidth = (int) (rwidth * AdLayoutConfig.BUTTON_WIDTH_RATIO);
            int actHeight = (int) (mContentHeight * AdLayoutConfig.BUTTON_HEIGHT_RATIO);
            // The button text size is a ratio of the button height, not the banner height. The app
            // name below reuses the same size.
            textSize = (int) (actHeight * AdLayoutConfig.BUTTON_TEXT_SIZE_RATIO);
            int appWidth = (int) (rwidth * AdLayoutConfig.APP_NAME_WIDTH_RATIO);
            params = new RelativeLayout.LayoutParams(appWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            appNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_VERTICAL);
            appNameView.setLayoutParams(params);

            params = new RelativeLayout.LayoutParams(actWidth, actHeight);
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            actionButton.setLayoutParams(params);
        }

        // closeButton exists only when the close button is enabled and an ad is present, so it is
        // skipped otherwise.
        if (closeButton != null) {
            int s = (int) (mContentHeight * AdLayoutConfig.CLOSE_BUTTON_SIZE_RATIO);
            params = new RelativeLayout.LayoutParams(s, s);
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_TOP);
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeButton.setLayoutParams(params);
        }
    }

    public void show() {
        // Acts only on an INVISIBLE root, so repeated calls while the banner is shown neither
        // replay the animation nor post a second hide.
        if (rootView != null && rootView.getVisibility() == View.INVISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.ng_game_ad_open);
            rootView.setAnimation(anim);
            rootView.setVisibility(View.VISIBLE);
            // The delay comes from settings. When it elapses, mHideRunnable calls hide().
            HandlerUtils.postDelayed(mHideRunnable, GameSettingsManager.getInstance().getBannerHideDelay());
        }
    }

    public void hide() {
        if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
            rootView.setVisibility(View.INVISIBLE);
        }
        // Callbacks are removed whether or not the root was visible, which also covers the call
        // made from mHideRunnable itself.
        HandlerUtils.removeCallbacks(mHideRunnable);
    }

    /**
     * Clicks that arrive before a handler is set are dropped by normalClickListener.
     */
    public void setCommandHandler(AdCommandHandler handler) {
        commandHandler = handler;
    }

    /**
     * Read at click time by gdtClickListener, so it can be set or replaced after construction.
     */
    public void setGdtClickHandler(AdGdtClickHandler handler) {
        gdtClickHandler = handler;
    }
}
