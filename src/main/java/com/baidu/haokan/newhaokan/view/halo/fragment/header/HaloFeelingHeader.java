/*
 * Builds and fills a header view for a mood post. createView inflates the layout and wires the
 * click handlers, then bindData copies fields from a HaloFeeling entity into the views and into
 * public fields. Taps on the like and share areas go through onClick. LikeListener logs like
 * changes, and AuthorClickListener opens the author page; both read the header's state through the
 * static getters, so bindData must run before they can see any data.
 */
package com.baidu.haokan.newhaokan.view.halo.fragment.header;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.view.AuthorImageView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloAuthorInfoEntity;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloEntity;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloInfoEntity;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloFeeling;
import com.baidu.haokan.newhaokan.view.halo.view.HaloLikeView;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.MyImageView;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 小情绪
 */
public class HaloFeelingHeader implements View.OnClickListener, HaloHeaderBinder {

    /**
     * Copied from the entity's aud in bindData and sent as vid in the share and like logs.
     */
    public String vid;
    /**
     * Location tag from the entity; the value "halfscreen" shows the blank spacer, and the tag is
     * passed to both click logs.
     */
    public String mLoc;
    public MyImageView bgImage;
    public AuthorImageView authorImage;
    public MTextView nickText;
    public MTextView timeText;
    public MTextView contentText;
    public View likeLayout;
    public HaloLikeView likeView;
    public View shareLayout;
    public View blankView;

    public HaloFeeling haloEntity;
    public Context mContext;
    public HaloInfoEntity haloInfo;
    public HaloAuthorInfoEntity authorInfo;

    /**
     * Static accessors that AuthorClickListener and LikeListener use to read state which bindData
     * sets.
     */
    public static HaloInfoEntity getHaloInfo(HaloFeelingHeader header) {
        return header.haloInfo;
    }

    public static Context getContext(HaloFeelingHeader header) {
        return header.mContext;
    }

    public static HaloAuthorInfoEntity getAuthorInfo(HaloFeelingHeader header) {
        return header.authorInfo;
    }

    @Override
    public View createView(Context context) {

        // The context is stored before inflating so bindData and the author listener can use it
        // later.
        mContext = context;
        // Inflated without a parent, so the caller must attach the returned root itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.halo_video_feeling_layout, null);
        initViews(rootView);

        return rootView;
    }

    private void initViews(View rootView) {

        bgImage = (MyImageView) rootView.findViewById(R.id.feeling_bg);
        authorImage = (AuthorImageView) rootView.findViewById(R.id.author_img);
        nickText = (MTextView) rootView.findViewById(R.id.author_nick);
        timeText = (MTextView) rootView.findViewById(R.id.publish_time);
        contentText = (MTextView) rootView.findViewById(R.id.feeling_text);
        likeLayout = rootView.findViewById(R.id.fl_like);
        likeView = (HaloLikeView) rootView.findViewById(R.id.halo_like_view);
        shareLayout = rootView.findViewById(R.id.fl_share);
        blankView = rootView.findViewById(R.id.view_blank);

        // The header handles the like and share containers in onClick, and LikeListener is given
        // this header so it can log with its vid and mLoc.
        likeLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        likeView.setOnLikeClickListener(new LikeListener(this));
    }

    @Override
    public void bindData(HaloEntity entity) {

        // Any entity that is not a HaloFeeling, including null, is ignored, and the previously
        // bound data stays in place.
        if (entity == null || !(entity instanceof HaloFeeling)) {
            return;
        }
        haloEntity = (HaloFeeling) entity;
        vid = haloEntity.aud;
        mLoc = haloEntity.mLoc;
        haloInfo = haloEntity.haloInfoEntity;
        authorInfo = haloEntity.authorInfo;
        // The spacer is shown only when mLoc equals "halfscreen"; a null mLoc hides it.
        if ("halfscreen".equals(mLoc)) {
            blankView.setVisibility(View.VISIBLE);
        } else {
            blankView.setVisibility(View.GONE);
        }
        // Text, colors and like state are applied only when moodInfoEntity is present; otherwise
        // these views keep their previous content.
        if (haloInfo != null && haloInfo.moodInfoEntity != null) {
            // The background is loaded only when a URL is given, with halo_feeling_bg passed as
            // the default drawable.
            if (!TextUtils.isEmpty(haloInfo.moodInfoEntity.feelingBg)) {
                ImageLoaderUtil.displayCropWidthAlignImage(mContext, haloInfo.moodInfoEntity.feelingBg, R.drawable.halo_feeling_bg, bgImage);
            }
            timeText.setText("发布于" + haloInfo.publishTimeStr);
            if (!TextUtils.isEmpty(haloInfo.moodInfoEntity.timeColor)) {
                // Color.parseColor accepts forms such as "#RRGGBB" and throws
                // IllegalArgumentException for text it cannot parse, which would stop the rest of
                // binding.
                timeText.setTextColor(Color.parseColor(haloInfo.moodInfoEntity.timeColor));
            }
            if (!TextUtils.isEmpty(haloInfo.moodInfoEntity.nickColor)) {
                nickText.setTextColor(Color.parseColor(haloInfo.moodInfoEntity.nickColor));
            }
            contentText.setText(haloInfo.content);
            if (!TextUtils.isEmpty(haloInfo.moodInfoEntity.contentColor)) {
                contentText.setTextColor(Color.parseColor(haloInfo.moodInfoEntity.contentColor));
            }
            likeView.setLikeStatus(haloInfo);
        }

        if (authorInfo != null) {

            authorImage.setImageData(authorInfo.avatar, authorInfo.vip);
            // A new author listener is attached on each bind, and only when authorInfo exists.
            authorImage.setOnClickListener(new AuthorClickListener(this));
            nickText.setText(authorInfo.displayname);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_like:
                // A tap on the larger like area is forwarded as a click on likeView, so the like
                // view's own handler decides the toggle.
                ViewUtils.performClick(likeView);
                break;
            case R.id.fl_share:

                // An event carrying code 26001 and the share image is posted on the default
                // EventBus only when the image string is non-empty; any subscriber handles it.
                if (haloInfo != null && haloInfo.moodInfoEntity != null) {

                    String shareImage = haloInfo.moodInfoEntity.shareImg;

                    if (!TextUtils.isEmpty(shareImage)) {
                        EventBus.getDefault().post(
                                new TabParamBuilder(26001,
                                        shareImage));
                    }
                }

                // The share click is logged whenever haloInfo exists, even if no event was posted.
                // ext holds the key-value pairs xid, entry and vid.
                if (haloInfo != null) {
                    List ext = new ArrayList<>();
                    ext.add(new AbstractMap.SimpleEntry("xid", haloInfo.haloId));
                    ext.add(new AbstractMap.SimpleEntry("entry", "emotion_detail"));
                    ext.add(new AbstractMap.SimpleEntry("vid", vid));
                    KPILog.sendClickLog("emotion_share", "", "", "", mLoc, vid, null, ext);
                }

                break;

        }
    }
}
