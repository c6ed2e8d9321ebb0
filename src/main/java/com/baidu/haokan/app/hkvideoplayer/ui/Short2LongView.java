/*
 * Shows a "see full video" text badge at the bottom-right of a FrameLayout parent, leading from a
 * short video to its full-length version. The badge starts hidden. The four-argument setVisibility
 * copies the link, vid, tab and entity from a VideoEntity into public fields and shows the badge
 * only when every condition holds; hiding it clears the links. The click listener reads those
 * fields. It tries the third-party link first, falls back to the command scheme, sends click or
 * search logs and then notifies ShortToLongController. The fields are empty until
 * setVisibility(VISIBLE, ...) has filled them, so a click before that finds no link to open.
 */
package com.baidu.haokan.app.hkvideoplayer.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.shorttolong.ShortToLongController;
import com.baidu.haokan.widget.shorttolong.ShortToLongEntity;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

/**
 * Description: gen 内容短视频引导长视频
 */
public class Short2LongView extends AppCompatTextView {
    /**
     * Command scheme from the entity's data. It is opened on its own or as the fallback when the
     * third link fails, and is reset to "" when the badge is hidden.
     */
    public String mScheme;
    public String mVid;
    /**
     * Tried first on click; when it is empty, the click goes straight to mScheme.
     */
    public String mThirdLink;
    public String upType;
    public ShortToLongEntity mShortToLongEntity;
    public String mTab;

    public Context mContext;

    public Short2LongView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Sets a 14dp white label with a trailing icon in a 34dp-high pill, anchored bottom-right with
     * an 85dp bottom margin. It starts GONE, so only the four-argument setVisibility makes it
     * appear.
     */
    private void init() {
        setText(R.string.see_full_video);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setTextColor(getResources().getColor(com.baidu.ufosdk.R.color.white));
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_short2long, 0);
        setCompoundDrawablePadding(DisplayUtils.dip2px(getContext(), 5));
        setBackgroundResource(R.drawable.video_view_short2long_bg);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(DisplayUtils.dip2px(getContext(), 12), 0, DisplayUtils.dip2px(getContext(), 10), 0);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dip2px(getContext(), 34));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.bottomMargin = DisplayUtils.dip2px(getContext(), 85);
        setLayoutParams(layoutParams);

        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(mThirdLink)) {
                    SchemeBuilder schemeBuilder = new SchemeBuilder(mThirdLink);
                    // handle returning false means the third link was not opened. mScheme is then
                    // logged as "go_h5" and opened instead.
                    if (!schemeBuilder.handle(getContext())) {
                        if (!TextUtils.isEmpty(mScheme)) {
                            KPILog.sendShortRecLongLog("click", "fullscreen", mVid, mScheme,
                                    "go_h5", upType, "short_long", mShortToLongEntity.shortDataEntities.get(0));
                            SchemeBuilder scheme = new SchemeBuilder(mScheme);
                            scheme.handle(getContext());
                        }
                    } else if (!TextUtils.isEmpty(mScheme)) {
                        if (mScheme.startsWith("iqiyi")){
                            KPILog.sendShortRecLongLog("click", "fullscreen", mVid, mScheme,
                                    "go_qiy", upType, "short_long", mShortToLongEntity.shortDataEntities.get(0));
                        } else if (mScheme.startsWith("baidulazymelon://search/result/")){
                            Uri uri = Uri.parse(mScheme);
                            String keyWord = uri.getQueryParameter("keyword");
                            KPILog.sendSearchLog(mTab,"","short_long",keyWord,"" );
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(mScheme)) {
                        KPILog.sendShortRecLongLog("click", "fullscreen", mVid, mScheme,
                                "go_h5", upType, "short_long", mShortToLongEntity.shortDataEntities.get(0));
                        // Without a third link, the click log is always sent first, then the
                        // search log if the prefix matches, and only then the scheme is opened.
                        if (mScheme.startsWith("baidulazymelon://search/result/")) {
                            Uri uri = Uri.parse(mScheme);
                            String keyWord = uri.getQueryParameter("keyword");
                            KPILog.sendSearchLog(mTab, "", "short_long", keyWord, "");
                        }
                        SchemeBuilder scheme = new SchemeBuilder(mScheme);
                        scheme.handle(getContext());
                    }
                }
                // Runs on every click path, including when both links are empty and nothing was
                // opened.
                ShortToLongController.getInstance().onShortToLongClick(mShortToLongEntity.getShortToLongData());
            }

        });

    }

    /**
     * For VISIBLE, nothing changes unless all of these hold: Wi-Fi, not night mode, and a non-null
     * entity whose data has isShow, hasData() and isShortToLong() all true. For example, on a
     * cellular network the call returns with the badge and fields untouched. Any value other than
     * the three visibility constants matches no case and does nothing.
     */
    public void setVisibility(int visibility, VideoEntity videoEntity, boolean isWifiNetwork, boolean isNight) {
        switch (visibility) {
            case VISIBLE:
                if (isWifiNetwork && !isNight && videoEntity != null && videoEntity.mShortToLongEntity != null && videoEntity.mShortToLongEntity.isShow && videoEntity.mShortToLongEntity.hasData() && videoEntity.mShortToLongEntity.isShortToLong()) {
                    mScheme = videoEntity.mShortToLongEntity.getShortToLongData().cmd;
                    mThirdLink = videoEntity.mShortToLongEntity.getShortToLongData().thirdLink;
                    upType = videoEntity.mShortToLongEntity.getShortToLongData().upType;
                    mVid = videoEntity.vid;
                    mTab = videoEntity.videoStatisticsEntity.tab;
                    mShortToLongEntity = videoEntity.mShortToLongEntity;
                    // An empty fullscreenHint hides the badge even though the link fields above
                    // were already filled.
                    if (!TextUtils.isEmpty(videoEntity.mShortToLongEntity.getShortToLongData().fullscreenHint)) {
                        setText(videoEntity.mShortToLongEntity.getShortToLongData().fullscreenHint);
                        Short2LongView.this.setVisibility(visibility);
                        // The flag lives on the shared entity, so the display log is sent once per
                        // entity rather than once per show.
                        if (!videoEntity.mShortToLongEntity.isFullScreenShowed) {
                            videoEntity.mShortToLongEntity.isFullScreenShowed = true;
                            // The login scheme is shown but never counted as a display.
                            if (!TextUtils.equals(mScheme, "baidulazymelon://action/login")) {
                                KPILog.sendShortRecLongLog(
                                        "display",
                                        "fullscreen",
                                        videoEntity.vid,
                                        mScheme,
                                        "",
                                        upType,
                                        "short_long",
                                        mShortToLongEntity.getShortToLongData());
                            }
                        }
                    } else {
                        Short2LongView.this.setVisibility(GONE);
                    }

                }
                break;
            // Clearing both links stops a later click on a hidden-then-reshown badge from opening
            // a previous video's link.
            case INVISIBLE:
            case GONE:
                mScheme = "";
                mThirdLink = "";
                Short2LongView.this.setVisibility(visibility);
                break;
        }
    }


}
