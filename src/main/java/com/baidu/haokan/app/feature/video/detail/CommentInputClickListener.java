/*
 * Opens the comment input for a new top-level comment when detail data is present and the
 * presenter allows comments, or shows a cannot-comment toast otherwise, then sends a comment_input
 * click log. The input receives the detail data with the source "videoland" before it is shown.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * Listener for input comment button click
 */
public class CommentInputClickListener implements View.OnClickListener {
    public final VideoDetailFragment fragment;

    public CommentInputClickListener(VideoDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (VideoDetailFragment.getDetailData(fragment) != null && VideoDetailFragment.getPresenter(fragment).canComment) {
            // While a request is running the tap returns at once, so neither the input nor the log
            // below happens; the toast branch is not affected.
            if (VideoDetailFragment.isRequesting(fragment)) {
                return;
            }
            fragment.addCommentView.setHintEdit(fragment.getString(R.string.video_detail_comment_hint));
            fragment.addCommentView.setDetailData(VideoDetailFragment.getDetailData(fragment), "videoland");
            // Parent comment and reply info are cleared so a reply target from an earlier tap does
            // not carry over.
            fragment.addCommentView.setParentComment(null);
            fragment.addCommentView.setReplyInfo(null, null, null);
            fragment.addCommentView.setHintEdit(null);
            fragment.addCommentView.show(true);
        } else {
            MToast.showToastMessage(Application.get().getResources()
                    .getString(R.string.video_detail_cannot_comment_string));
        }
        String type = VideoDetailLauncher.isLongVideoType(VideoDetailFragment.getType(fragment)) ? "long_video" : "video";

        List<AbstractMap.SimpleEntry<String, String>> extValue = new ArrayList<>(6);
        extValue.add(new AbstractMap.SimpleEntry<>("entry", fragment.mPageEntry));
        extValue.add(new AbstractMap.SimpleEntry<>("videotype", type));
        extValue.add(new AbstractMap.SimpleEntry<>("vid", VideoDetailFragment.getPresenter(fragment).getVid()));
        extValue.add(new AbstractMap.SimpleEntry<>("name",
                UrlUtils.encodeUrl(VideoDetailFragment.getPresenter(fragment).detailInfo.videoInfo.url)));
        extValue.add(new AbstractMap.SimpleEntry<>("loc", "bar_zone"));
        // Unlike the icon listener, the content-tag slot gets the fixed value "first" rather than
        // the video's contentTag.
        KPILog.sendRealClickLog("comment_click", "comment_input",
                VideoDetailFragment.getPresenter(fragment).detailInfo.videoInfo.videoStatisticsEntity.tab, "first", extValue);
    }
}
