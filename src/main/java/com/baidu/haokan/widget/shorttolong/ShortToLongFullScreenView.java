/*
 * Shows a small card in the bottom-right corner of a full-screen player that links from the
 * current short video to a longer one. The four-argument setVisibility is the entry point: on
 * VISIBLE it checks the video's short-to-long entity, copies its link fields into this view, fills
 * the title and icon, attaches the shared click listener and logs a display event once per entity.
 * On INVISIBLE or GONE it clears the links. The click listener reads those copied fields, tries
 * thirdLink first and falls back to mCmd, then always notifies ShortToLongController.
 */
package com.baidu.haokan.widget.shorttolong;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.base.MImageView;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.rm.utils.DisplayUtils;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

/**
 * 全屏超短转长卡片
 */

public class ShortToLongFullScreenView extends ConstraintLayout {

    public Context mContext;
    public MTextView titleView;
    public MImageView iconView;
    public MImageView arrowView;
    public String mCmd;
    public String thirdLink;
    public String mVid;
    public String mTab;
    public ShortDataEntity shortData;
    public String upType;

    public ShortToLongFullScreenView(Context context) {
        this(context, null);
    }

    public ShortToLongFullScreenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortToLongFullScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The view builds its own FrameLayout params: 34dp tall, wrap-content wide, anchored to the
     * bottom right with margins of 85dp from the bottom and 16dp from the right. It starts GONE
     * until the four-argument setVisibility shows it.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.short_to_long_full_screen_layout, this, true);
        titleView = (MTextView) findViewById(R.id.tv_short_to_long_full_screen_title);
        iconView = (MImageView) findViewById(R.id.iv_short_to_long_full_screen_icon);
        arrowView = (MImageView) findViewById(R.id.iv_short_to_long_full_screen_arrow);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DisplayUtils.dip2px(getContext(), 34.0f));
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        layoutParams.bottomMargin = DisplayUtils.dip2px(getContext(), 85.0f);
        layoutParams.rightMargin = DisplayUtils.dip2px(getContext(), 16.0f);
        setLayoutParams(layoutParams);
        setVisibility(View.GONE);
    }

    /**
     * Any value other than VISIBLE, INVISIBLE or GONE falls through the switch and changes
     * nothing. VISIBLE shows the card only if the player is full screen and not a web screen, and
     * the entity is present, flagged for full screen, flagged to show, has data and is
     * short-to-long. Any failed check hides the card instead.
     */
    public void setVisibility(int visibility, VideoEntity videoEntity, boolean isFullScreen, boolean isWebScreen) {
        switch (visibility) {
            case VISIBLE:
                if (isFullScreen && !isWebScreen && videoEntity != null
                        && videoEntity.mShortToLongEntity != null
                        && videoEntity.mShortToLongEntity.isShowInFullScreen
                        && videoEntity.mShortToLongEntity.isShow
                        && videoEntity.mShortToLongEntity.hasData()
                        && videoEntity.mShortToLongEntity.isShortToLong()) {
                    shortData = videoEntity.mShortToLongEntity.getShortToLongData();
                    mCmd = shortData.cmd;
                    thirdLink = shortData.thirdLink;
                    upType = shortData.upType;
                    mVid = videoEntity.vid;
                    // mTab is kept only for the search log sent from the click listener.
                    mTab = videoEntity.videoStatisticsEntity.tab;
                    // An empty title hides the card. The link fields above have already been
                    // overwritten by then.
                    if (TextUtils.isEmpty(shortData.text)) {
                        setVisibility(View.GONE);
                        return;
                    }
                    titleView.setText(shortData.text);
                    if (!TextUtils.isEmpty(shortData.pic)) {
                        RequestOptions requestOptions = new RequestOptions()
                                .placeholder(R.drawable.icon_short_to_long_full_screen)
                                .error(R.drawable.icon_short_to_long_full_screen);
                        HaokanGlide.with(mContext).load(shortData.pic).apply(requestOptions).into(iconView);
                    } else {
                        iconView.setImageResource(R.drawable.icon_short_to_long_full_screen);
                    }
                    // Taps are wired only when at least one of cmd, thirdLink or h5URL is set. The
                    // same listener goes on both the arrow and the whole card.
                    if (!TextUtils.isEmpty(shortData.cmd) || !TextUtils.isEmpty(shortData.thirdLink) || !TextUtils.isEmpty(shortData.h5URL)) {
                        arrowView.setOnClickListener(mOnClickListener);
                        setOnClickListener(mOnClickListener);
                    }
                    // This is the one-argument View method, not this overload, so it does not
                    // recurse.
                    setVisibility(visibility);
                    // The flag lives on the video's entity, so the display log is sent at most
                    // once per entity however often the card reappears.
                    if (!videoEntity.mShortToLongEntity.isFullScreenShowed) {
                        videoEntity.mShortToLongEntity.isFullScreenShowed = true;
                        if (!TextUtils.equals(mCmd, "baidulazymelon://action/login")) {//登录跳转不统计展示
                            KPILog.sendShortRecLongLog("display", "fullscreen", videoEntity.vid, mCmd, "", upType, "short_long", shortData);
                        }
                    }
                } else {
                    setVisibility(View.GONE);
                }
                break;
            case INVISIBLE:
            case GONE:
                // With both links cleared, a later tap skips both branches of onClick and only
                // notifies the controller.
                mCmd = "";
                thirdLink = "";
                setVisibility(visibility);
                break;
        }
    }

    public OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(thirdLink)) {
                if (new SchemeBuilder(thirdLink).handle(getContext())) {
                    if (!TextUtils.isEmpty(mCmd)) {
                        if (mCmd.startsWith("iqiyi")) {
                            KPILog.sendShortRecLongLog("click", "fullscreen", mVid, mCmd, "go_qiy", upType, "short_long", shortData);
                        } else if (mCmd.startsWith("baidulazymelon://search/result/")) {
                            Uri uri = Uri.parse(mCmd);
                            String value = uri.getQueryParameter("keyword");
                            KPILog.sendSearchLog(mTab, "", "short_long", value, "");
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(mCmd)) {
                        KPILog.sendShortRecLongLog("click", "fullscreen", mVid, mCmd, "go_h5", upType, "short_long", shortData);
                        new SchemeBuilder(mCmd).handle(getContext());
                    }
                }
            } else if (!TextUtils.isEmpty(mCmd)) {
                KPILog.sendShortRecLongLog("click", "fullscreen", mVid, mCmd, "go_h5", upType, "short_long", shortData);
                if (mCmd.startsWith("baidulazymelon://search/result/")) {
                    Uri uri = Uri.parse(mCmd);
                    String value = uri.getQueryParameter("keyword");
                    KPILog.sendSearchLog(mTab, "", "short_long", value, "");
                }
                new SchemeBuilder(mCmd).handle(getContext());
            }
            // Runs after every tap, whichever branch ran, even when nothing was opened.
            ShortToLongController.getInstance().onCardClick(shortData);
        }
    };
}
