/*
 * Handles a tap on the comment icon. When the presenter allows comments, it either scrolls the
 * list back to the top if the adapter marks it as scrolled to the comments, or opens an empty
 * top-level comment input. Otherwise it shows a cannot-comment toast. In every case it then sends
 * a comment_icon_click log built from the current video's info.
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
 * Listener for comment button click.
 */
public class CommentClickListener implements View.OnClickListener {
    public final VideoDetailFragment fragment;

    public CommentClickListener(VideoDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (VideoDetailFragment.getPresenter(fragment).canComment) {
            // The adapter flag works as a toggle: a tap after reaching the comments jumps to the
            // first row and clears the flag, so the next tap takes the other branch.
            if (VideoDetailFragment.getDetailAdapter(fragment).isScrolledToComment()) {
                fragment.mListView.setSelection(0);
                VideoDetailFragment.getDetailAdapter(fragment).setScrolledToComment(false);
            } else {
                VideoDetailFragment.refreshWx(fragment);
                // The input is shown only when the screen state is below 1; refreshWx above runs
                // for any state.
                if (VideoDetailFragment.getScreenState(fragment) < 1) {
                    // Parent comment, reply info and hint are cleared so the input opens as a new
                    // comment, not a reply left over from earlier.
                    fragment.addCommentView.setParentComment(null);
                    fragment.addCommentView.setReplyInfo(null, null, null);
                    fragment.addCommentView.setHintEdit(null);
                    fragment.addCommentView.show(true);
                }
            }
        } else {
            MToast.showToastMessage(Application.get().getResources()
                    .getString(R.string.video_detail_cannot_comment_string));
        }
        // Logging follows both branches, so a tap is logged even when commenting is off.
        String type = VideoDetailLauncher.isLongVideoType(VideoDetailFragment.getType(fragment)) ? "long_video" : "video";

        List<AbstractMap.SimpleEntry<String, String>> extValue = new ArrayList<>(7);
        extValue.add(new AbstractMap.SimpleEntry<>("entry",
                VideoDetailFragment.getPresenter(fragment).detailInfo.videoInfo.videoStatisticsEntity.preTab));
        extValue.add(new AbstractMap.SimpleEntry<>("vid", VideoDetailFragment.getPresenter(fragment).detailInfo.videoInfo.vid));
        extValue.add(new AbstractMap.SimpleEntry<>("name",
                UrlUtils.encodeUrl(VideoDetailFragment.getPresenter(fragment).detailInfo.videoInfo.url)));
        extValue.add(new AbstractMap.SimpleEntry<>("loc", "bar_zone"));
        extValue.add(new AbstractMap.SimpleEntry<>("videotype", type));
        // pos is the video's mFte.index as text, for example index 3 is sent as "3".
        extValue.add(new AbstractMap.SimpleEntry<>("pos",
                String.valueOf(VideoDetailFragment.getPresenter(fragment).detailInfo.videoInfo.mFte.index)));
        KPILog.sendRealClickLog("comment_click", "comment_icon_click",
                VideoDetailFragment.getPresenter(fragment).detailInfo.videoInfo.videoStatisticsEntity.tab,
                VideoDetailFragment.getPresenter(fragment).detailInfo.videoInfo.contentTag, extValue);
    }
}
