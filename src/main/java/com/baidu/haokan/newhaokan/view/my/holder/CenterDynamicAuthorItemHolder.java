/*
 * Binds one author row of a dynamic feed list: avatar, author name, a time or content line, status
 * and view point labels, and a "more" button. Tapping "more" opens the share panel in works review
 * mode with two callbacks: one logs which share target was picked through logShareClick, the other
 * handles the panel's report and comment actions. Clicks on the author block go to the handleClick
 * hook inherited from CenterDynamicBaseItemHolder. Night mode colours are applied once, when the
 * holder is created.
 */
package com.baidu.haokan.newhaokan.view.my.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.app.view.AuthorImageView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.external.share.ShareUtils;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.rm.utils.TimeUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CenterDynamicAuthorItemHolder extends CenterDynamicBaseItemHolder {
    public AuthorImageView authorImage;
    public TextView nameText;
    public TextView subscribeTimeText;
    public TextView viewPointText;
    public MyImageView moreImage;
    public TextView statusText;
    public RelativeLayout authorContainer;
    public View rootView;

    public CenterDynamicAuthorItemHolder(Context context, View itemView) {
        super(context, itemView);
        rootView = itemView;
        // With a null item view every child field stays null; bindData checks the same condition,
        // so a holder in this state never touches them.
        if (null == rootView) {
            return;
        }
        authorContainer = (RelativeLayout) rootView.findViewById(R.id.layout_author_container);
        authorImage = (AuthorImageView) rootView.findViewById(R.id.author);
        nameText = (TextView) rootView.findViewById(R.id.name);
        subscribeTimeText = (TextView) rootView.findViewById(R.id.subscribe_time);
        viewPointText = (TextView) rootView.findViewById(R.id.view_point);
        statusText = (TextView) rootView.findViewById(R.id.status);
        moreImage = (MyImageView) rootView.findViewById(R.id.more_img);
        // The skin is applied only when night mode is on at creation, so a holder built in day
        // mode keeps its layout colours.
        if (SkinManager.getInstance().isNightMode()) {
            applySkin(context);
        }
    }

    public void applySkin(Context context) {
        SkinViewUtils.setTextColor2(context, nameText, R.color.color_tx2);
        SkinViewUtils.setTextColor2(context, subscribeTimeText, R.color.color_tx4);
        SkinViewUtils.setTextColor2(context, viewPointText, R.color.color_tx4);
        SkinViewUtils.setTextColor2(context, statusText, R.color.color_tx9);
        SkinViewUtils.setImageResource2(context, moreImage, R.drawable.image_141);
    }

    public void bindData(final VideoEntity videoEntity, String contentText, long subscribeTime, int viewCount, String status) {
        if (null == rootView) {
            return;
        }
        // The background is reset before the new avatar is set because a recycled holder may still
        // show the previous row's state.
        authorImage.setBackgroundRes(0);
        authorImage.setImageData(videoEntity.author_icon, videoEntity.vTag);
        nameText.setText(videoEntity.author);
        // The line is made visible first so that a row hidden earlier by a recycled holder shows
        // again; contentText takes precedence over subscribeTime.
        subscribeTimeText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(contentText)) {
            subscribeTimeText.setText(contentText);
        } else if (subscribeTime != 0) {
            // subscribeTime is given in seconds
            subscribeTimeText.setText(TimeUtils.formatRecentDate(subscribeTime * 1000));
        } else {
            subscribeTimeText.setVisibility(View.GONE);
        }
        // Both labels are reset to visible first, for the same recycling reason; viewCount is only
        // tested against zero, and status is set even when the labels are then hidden.
        statusText.setVisibility(View.VISIBLE);
        viewPointText.setVisibility(View.VISIBLE);
        statusText.setText(status);
        if (viewCount == 0) {
            statusText.setVisibility(View.GONE);
            viewPointText.setVisibility(View.GONE);
        }

        moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not at bind time, so it still matches the
                // row after items above it are added or removed.
                videoEntity.itemPosition = getAdapterPosition();
                shareEntity(videoEntity);
            }

        });

        // goes straight to handleClick, without the fast double click guard
        authorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v);
            }
        });
    }

    private void shareEntity(final VideoEntity entity) {
        int shareMode = ShareMorePopupView.MODE_WORKS_REVIEW;

        // The no-click-log variant is used, and logging happens in the ShareTypeListener instead,
        // tagged with the "more_zone" location.
        ShareManager.showWithNoClickLog(mContext, null, entity.shareInfo, entity, "", "", shareMode, "more_zone", null, new ShareManager.ShareTypeListener() {
            @Override
            public void onShareSelected(int sharetype) {
                logShareClick(sharetype, entity.nid, entity.videoType);
            }
        }, new ShareManager.VideoActionListener() {
            @Override
            public void onMoreClicked(VideoEntity videoInfo) {
                // The report page opens first, then the click is logged with the video's tab and
                // content tag.
                ShareUtils.openReportPage(mContext, videoInfo, videoInfo.vid);

                List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
                // The "long_video" type is added when the tab is a detail page tab or the entity's
                // own type is long_video; otherwise only the url entry is sent.
                if (VideoDetailLauncher.isDetailPage(videoInfo.videoStatisticsEntity.tab) || "long_video".equals(videoInfo.videoType)) {
                    params.add(new AbstractMap.SimpleEntry("videotype", "long_video"));
                }
                String src = ClarityUtils.getVideoSrc(videoInfo);
                params.add(new AbstractMap.SimpleEntry("url", src));

                KPILog.sendClickLog("report", "举报反馈", videoInfo.videoStatisticsEntity.tab, videoInfo.contentTag, "more_zone", videoInfo.vid, null, params);
            }

            @Override
            public void onLikeClicked(VideoEntity videoInfo) {

            }

            @Override
            public void onDislikeClicked(VideoEntity videoInfo) {

            }

            @Override
            public void onCommentClicked(VideoEntity videoInfo) {
                // The listener may be unset, so the owner is notified only when one was given
                // through setListener.
                if (getListener() != null) {
                    getListener().onVideoSelected(videoInfo);
                }

                List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
                // The entity's nid is logged under the "vid" key here, with the same "more_zone"
                // location as the share logs.
                params.add(new AbstractMap.SimpleEntry("vid", videoInfo.nid));
                params.add(new AbstractMap.SimpleEntry("loc", "more_zone"));

                KPILog.sendCommonPackLog("click", "delete", "my_dynamic", "my_dynamic", params);
            }

            @Override
            public void onCollectClicked(VideoEntity videoInfo) {

            }

            @Override
            public void onDownloadClicked(VideoEntity videoInfo) {

            }

            @Override
            public void onReportClicked(VideoEntity videoInfo) {

            }

            @Override
            public void onShareToolResult(VideoEntity videoInfo, String shareTool) {

            }

            @Override
            public void onSharePlatformSelected(VideoEntity videoInfo, String platform) {

            }

            @Override
            public void onFollowStateChanged(VideoEntity videoInfo, boolean followed) {

            }

            @Override
            public void onFavoriteClicked(VideoEntity videoInfo) {

            }

            @Override
            public void onRefreshClicked(VideoEntity videoInfo) {

            }

            @Override
            public void onShareCountUpdated(VideoEntity videoInfo) {

            }

            @Override
            public void onPlayClicked(VideoEntity videoInfo) {

            }
        }, false, false, true);
    }

    private void logShareClick(int sharetype, String vid, String videoType) {
        String title = "";
        // Each known share type from 1 to 8 is mapped to its label string; any other value leaves
        // title empty, and the log is still sent.
        switch (sharetype) {
            case 1:
                title = Application.get().getResources().getString(R.string.sharetoweixinfriend);
                break;
            case 2:
                title = Application.get().getResources().getString(R.string.sharetoweixincicle);
                break;
            case 3:
                title = Application.get().getResources().getString(R.string.sharetoqq);
                break;
            case 4:
                title = Application.get().getResources().getString(R.string.sharetoqqzone);
                break;
            case 5:
                title = Application.get().getResources().getString(R.string.sharetoweibo);
                break;
            case 6:
                title = Application.get().getResources().getString(R.string.sharetohi);
                break;
            case 7:
                title = Application.get().getResources().getString(R.string.more);
                break;
            case 8:
                title = Application.get().getResources().getString(R.string.sharetocopy);
                break;
        }

        List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
        params.add(new AbstractMap.SimpleEntry("videotype", videoType));
        params.add(new AbstractMap.SimpleEntry("vid", vid));
        params.add(new AbstractMap.SimpleEntry("name", title));
        params.add(new AbstractMap.SimpleEntry("loc", "more_zone"));

        // The log goes out as a real-time click log under the my_dynamic page with four entries:
        // type, id, label and location.
        KPILog.sendRealClickLog("share_click", "shareto", "my_dynamic", "my_dynamic", params);
    }
}
