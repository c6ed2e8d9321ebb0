/*
 * Shows an activity banner row in the video detail list, built from an ActivityPopupInfo. bindView
 * sizes the banner image to the feed width and the info's aspect ratio, loads the cover, and
 * attaches a BannerClickListener and a BannerCloseListener that both keep a reference to this
 * item. The public loginSmsBanner flag is set during binding when the scheme is a login SMS
 * action, and the listeners read it when tapped to send extra logs. The display log and the
 * close-button cloud control run only while the static Settings2.enabled flag is true, and the
 * first bind that sees it clears it.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.haokan.app.feature.detail.ActivityPopupInfo;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.BaseApplication;
import com.baidu.haokan.newhaokan.view.config.Settings2;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

public class ActivityBannerItem extends VideoDetailItem<ActivityPopupInfo> {

    /**
     * Only ever switched on, in bindView; both listeners read it through isLoginSms when they are
     * tapped.
     */
    public boolean loginSmsBanner = false;

    public static boolean isLoginSms(ActivityBannerItem item) {
        return item.loginSmsBanner;
    }

    public ActivityBannerItem() {
        super(VideoDetailStyle.VIDEO_ACTIVTY_BANNER);
    }

    @Override
    public View inflateView(Context context, LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.view_video_detail_activity_item, parent, false);
    }

    @Override
    public void bindView(Context context, int position, LayoutInflater layoutInflater, View view) {
        // The holder comes from the view's tag_video_detail tag and must be the nested ViewHolder,
        // or the cast fails.
        ViewHolder holder = (ViewHolder) view.getTag(R.id.tag_video_detail);

        final ActivityPopupInfo popupInfo = getDataSource();

        // A substring match, so a scheme that embeds this action among other parameters also marks
        // the banner as a login banner.
        if(popupInfo.getScheme().contains("baidulazymelon://action/loginSMS")){
            loginSmsBanner = true;
        }

        RelativeLayout bannerLayout = ViewHolder.getBannerLayout(holder);
        bannerLayout.setOnClickListener(new BannerClickListener(this, popupInfo, context));

        ImageView bannerImage = ViewHolder.getBannerImage(holder);
        adjustBannerSize(context, bannerImage, popupInfo);
        ImageLoaderUtil.displaySingleRoundImage(context, popupInfo.getCoverSrc(), bannerImage, 5, true, true, true, true);

        // The static flag is cleared before logging, so the display log, the login panel log and
        // the close-button check happen on the first bind after the flag is set, not on every
        // rebind of this row.
        if(Settings2.enabled) {
            Settings2.enabled = false;
            KPILog.sendDetailFragmentActivityLog("display", "active_banner", "comment_detail", "video", popupInfo.getActivityId(), popupInfo.getScheme());
            if(loginSmsBanner)
                KPILog.sendMessageShareZone("login_panel", "", "", "comment", "", "");

            // The close button is hidden only inside this once-only block; later binds of the same
            // view leave its visibility as it was last set.
            applyCloseVisibility(holder);

        }

        // Set on every bind, outside the once-only block, so each bind's listener gets the current
        // popup info.
        ImageView closeButton = ViewHolder.getCloseButton(holder);
        closeButton.setOnClickListener(new BannerCloseListener(this, popupInfo));
    }

    @Override
    public VideoDetailItem.ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    /**
     * Width is the feed item width minus 13dp on each side, and height follows the info's
     * height-to-width ratio. For example, a 1080px feed at density 3 gives 1080 - 78 = 1002px
     * wide, and with the 120 by 702 fallback 1002 * 120 / 702 = 171.28, truncated to 171px.
     * Nothing changes when the image has no layout params.
     */
    public void adjustBannerSize(Context context, ImageView bannerImage, ActivityPopupInfo popupInfo) {
        ViewGroup.LayoutParams layoutParams = bannerImage.getLayoutParams();
        if(layoutParams != null) {
            int margin = 0;
            try {
                // If the dimension lookup throws, the same 13dp is converted with the given
                // context instead.
                margin = BaseApplication.get().getResources().getDimensionPixelSize(R.dimen.margin_13dp);
            } catch (Exception e) {
                margin = DisplayUtils.dip2px(context, 13.0f);
            }
            margin = 2 * margin;

            int feedItemWidth = ViewUtils.getRealFeedItemWidth(context);
            layoutParams.width = feedItemWidth - margin;

            float bannerHeight = popupInfo.getHeight();
            float bannerWidth = popupInfo.getWidth();
            // A zero height or width would give a zero height or a division by zero, so both are
            // replaced with a fixed 120 by 702 ratio.
            if(bannerHeight == 0 || bannerWidth == 0) {
                bannerHeight = 120f;
                bannerWidth = 702f;
            }
            layoutParams.height = (int) (layoutParams.width * bannerHeight / bannerWidth);
            bannerImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * Reads the comment-operation cloud-control JSON. session_display and day_display are required
     * ints; a value other than -1 bumps Settings2.retryCount or records a day display.
     * close_is_show defaults to 0 when absent, which hides the close button. A missing required
     * key or bad JSON throws before any counter changes, and the exception is printed. An empty
     * string does nothing.
     */
    private void applyCloseVisibility(ViewHolder holder) {
        try {
            String cloudControl = Preference.getCommentOperationCloudControl();
            if (!TextUtils.isEmpty(cloudControl)) {
                JSONObject json = new JSONObject(cloudControl);
                int session_display = json.getInt("session_display");
                int day_display = json.getInt("day_display");
                if (session_display != -1) {
                    Settings2.retryCount++;
                }
                if (day_display != -1) {
                    ActivityPopupInfo.recordDayDisplay();
                }
                int close_is_show = json.optInt("close_is_show");
                if (close_is_show == 0) {
                    ImageView closeButton = ViewHolder.getCloseButton(holder);
                    closeButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the row's three child views. The getters return null until bindViews has run on the
     * inflated layout.
     */
    public static class ViewHolder extends VideoDetailItem.ViewHolder {

        public RelativeLayout bannerLayout;
        public ImageView closeButton;
        public ImageView bannerImage;

        public ViewHolder() {}

        @Override
        public void bindViews(View convertView) {
            bannerLayout = (RelativeLayout) convertView.findViewById(R.id.activity_item_layout);
            closeButton = (ImageView) convertView.findViewById(R.id.activity_close_btn);
            bannerImage = (ImageView) convertView.findViewById(R.id.banner_img);
        }

        public static RelativeLayout getBannerLayout(ViewHolder holder) {
            return holder.bannerLayout;
        }

        public static ImageView getCloseButton(ViewHolder holder) {
            return holder.closeButton;
        }

        public static ImageView getBannerImage(ViewHolder holder){
            return holder.bannerImage;
        }
    }
}
