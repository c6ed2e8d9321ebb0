/*
 * Shows a download action as an inflated icon-plus-label row whose look is chosen by an integer
 * state. init inflates the layout into this LinearLayout, looks up the icon and text views, and
 * starts in state 0. setState then sets the background, icon visibility and image, label and text
 * color together on each call.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.fc.res.R;

/**
 * 下载开始、下载未开始状态显示图标
 *
 */
public class BannerDownloadStateBar extends LinearLayout {
    public View mRootView;

    public ImageView statusIcon;

    public TextView statusText;

    public BannerDownloadStateBar(Context context) {
        this(context, null);
    }

    public BannerDownloadStateBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerDownloadStateBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflating with this view as root and attachToRoot true adds the layout's views as
        // children of this bar, and the call returns the root, so mRootView is this bar itself.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.ad_apk_download_action_view, this, true);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.ad_banner_download_button_bg_normal);
        statusIcon = (ImageView) mRootView.findViewById(R.id.apk_download_state_icon);
        statusText = (TextView) mRootView.findViewById(R.id.apk_download_state_text);
        // setState uses statusIcon and statusText, so it can only run after both lookups above.
        setState(0);
    }

    /**
     * States 1 and 2 show a visible pause or resume icon on the normal background. State 0 and any
     * unlisted value show only the download-now label. States 3 and 4 switch to the open
     * background with white install or open text. Every branch sets the background, icon
     * visibility, icon image, label and text color, so nothing from a previous state carries over.
     */
    public void setState(int state) {

        switch (state) {

        case 1:
            setBackgroundResource(R.drawable.ad_banner_download_button_bg_normal);
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.ad_banner_download_pause);
            statusText.setText(R.string.ad_button_pause);
            statusText.setTextColor(getResources().getColor(R.color.banner_download_btn_text_color_normal));
            break;
        case 0:
            setBackgroundResource(R.drawable.ad_banner_download_button_bg_normal);
            statusIcon.setVisibility(View.GONE);
            // Clearing the image as well as hiding it drops the icon drawable left by state 1 or
            // 2.
            statusIcon.setImageDrawable(null);
            statusText.setText(R.string.ad_button_download_now);
            statusText.setTextColor(getResources().getColor(R.color.banner_download_btn_text_color_normal));
            break;
        case 2:
            setBackgroundResource(R.drawable.ad_banner_download_button_bg_normal);
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.ad_banner_download_resume);
            statusText.setText(R.string.ad_button_resume);
            statusText.setTextColor(getResources().getColor(R.color.banner_download_btn_text_color_normal));
            break;
        case 3:
            setBackgroundResource(R.drawable.ad_banner_download_button_bg_open);
            statusIcon.setVisibility(View.GONE);
            statusIcon.setImageDrawable(null);
            statusText.setText(R.string.ad_button_install);
            statusText.setTextColor(getResources().getColor(R.color.common_color_white));
            break;
        case 4:
            setBackgroundResource(R.drawable.ad_banner_download_button_bg_open);
            statusIcon.setVisibility(View.GONE);
            statusIcon.setImageDrawable(null);
            statusText.setText(R.string.ad_button_open);
            statusText.setTextColor(getResources().getColor(R.color.common_color_white));
            break;
        // Unknown values fall back to the same appearance as state 0.
        default:
            setBackgroundResource(R.drawable.ad_banner_download_button_bg_normal);
            statusIcon.setVisibility(View.GONE);
            statusIcon.setImageDrawable(null);
            statusText.setText(R.string.ad_button_download_now);
            statusText.setTextColor(getResources().getColor(R.color.banner_download_btn_text_color_normal));
            break;
        }
    }

}
