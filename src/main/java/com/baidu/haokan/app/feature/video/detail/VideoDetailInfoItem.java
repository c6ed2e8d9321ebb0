/*
 * Binds the info block of a video detail list: the title, either a long-video right title or tags
 * plus a description, the play count, the publish-time text, and the operation bar with its
 * divider line, then applies skin colours. bindViewHolder runs first and moves the title down for
 * long videos. bindView then reads the holder stored under the tag_video_detail view tag and keeps
 * it in a field so applySkin can reach the same views later. Videos with a longVideoExt take the
 * long-video branch and never show tags. The others have their topic tags merged into tagsList
 * before the tags view is filled, and hasTagInfo follows the same rules.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.index.entity.TagEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoDetailInfoItem extends VideoDetailItem<VideoDetailModel>{
    /**
     * Set through setLongVideo and read only in bindViewHolder, so it must be set before the
     * holder is bound to change the title margin.
     */
    public boolean isLongVideo;
    public VideoDetailInfoViewHolder holder;

    public VideoDetailInfoItem(VideoDetailInfoListener listener) {
        super(VideoDetailStyle.VIDEO_INFO);
    }

    @Override
    public View inflateView(Context mContext, LayoutInflater mLayoutInflater, ViewGroup parent) {
        return mLayoutInflater.inflate(R.layout.view_video_detail_info, parent, false);
    }

    @Override
    public void bindViewHolder(Context mContext, LayoutInflater mLayoutInflater, View view) {

        super.bindViewHolder(mContext, mLayoutInflater, view);

        if (isLongVideo) {
            // Long videos get a larger top margin on the title; the title view's existing layout
            // params object is edited in place.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((VideoDetailTitleView)view.findViewById(R.id.detail_title_view)).getLayoutParams();
            lp.topMargin = (int)view.getResources().getDimension(R.dimen.long_video_title_view_margin_top);
        }
    }

    public boolean hasTagInfo() {
        // Returns true only when both init flags hold, there is no longVideoExt and tagsList or
        // videoTopicList has at least one entry, which matches when bindView would show the tags
        // view.
        if (mDataItem == null || !mDataItem.detailEntity.isInitNotNull || !mDataItem.detailEntity.videoInfo.isInitNotNull) {
            return false;
        }
        VideoEntity videoEntity = mDataItem.detailEntity.videoInfo;
        if (videoEntity == null) {
            return false;
        }
        if (videoEntity.longVideoExt != null) {
            return false;
        }
        if (videoEntity.tagsList != null && videoEntity.tagsList.size() > 0) {
            return true;
        }
        if (videoEntity.videoTopicList != null && videoEntity.videoTopicList.size() > 0) {
            return true;
        }

        return false;
    }

    public void setLongVideo(boolean longVideo) {
        isLongVideo = longVideo;
    }

    @Override
    public void bindView(Context mContext, int position, LayoutInflater inflater, View view) {
        // The holder is kept in a field as well as used here so that applySkin, called at the end,
        // works on this row's views.
        holder = (VideoDetailInfoViewHolder) view.getTag(R.id.tag_video_detail);
        this.mContext = mContext;
        // When either entity is not initialised, nothing is rebound and the views keep what an
        // earlier bind left; only the skin is reapplied.
        if (mDataItem.detailEntity.isInitNotNull && mDataItem.detailEntity.videoInfo.isInitNotNull) {
            VideoEntity videoEntity = mDataItem.detailEntity.videoInfo;

            if (videoEntity.longVideoExt != null) {
                holder.titleView.setRightTitle(videoEntity.longVideoExt.rightTitle);
            } else {
                // Clearing the right title matters for a recycled view that last showed a long
                // video.
                holder.titleView.setRightTitle(null);
                // Merging changes the entity's own tagsList, so it runs before the empty check
                // below; a video with only topic tags still shows the tags view.
                mergeVideoTopicTags(videoEntity);
                if (videoEntity.tagsList != null && videoEntity.tagsList.size() > 0) {
                    holder.tagsView.setVisibility(View.VISIBLE);
                    holder.tagsView.setTags(videoEntity.tagsList, videoEntity.vid, videoEntity.tagShowNum);
                } else {
                    holder.tagsView.setVisibility(View.GONE);
                }
                holder.titleView.setVideoDetailDescription(videoEntity.videoDetailDescription, videoEntity.vid);
            }

            holder.titleView.setVideoDetailTitle(videoEntity.title, videoEntity.videoDisplayTypeColour, videoEntity.videoDisplayTypeText);

            // A recycled view may have been hidden by an earlier bind with no count, so it is made
            // visible before the count rules decide again.
            if (holder.playCountView.getVisibility() == View.GONE)
                holder.playCountView.setVisibility(View.VISIBLE);

            // Non-empty playcntText wins. Otherwise a positive playCnt is shown as the number
            // followed by the play_count_text string, e.g. 1200 gives "1200" plus that suffix, and
            // zero or less hides the view.
            if (TextUtils.isEmpty(videoEntity.playcntText)) {
                if (videoEntity.playCnt > 0) {
                    holder.playCountView.setText(String.format(Locale.getDefault(), "%d%s", videoEntity.playCnt, mContext.getResources().getString(R.string.play_count_text)));
                } else {
                    holder.playCountView.setVisibility(View.GONE);
                }
            } else {
                holder.playCountView.setText(videoEntity.playcntText);
            }
            if (!TextUtils.isEmpty(videoEntity.pubDateText)){
                holder.releaseTimeView.setVisibility(View.VISIBLE);
                // The leading " | " puts a separator in front of the date text.
                String text = " | "+videoEntity.pubDateText;
                holder.releaseTimeView.setText(text);
            } else {
                holder.releaseTimeView.setVisibility(View.GONE);
            }

            holder.operationView.bindData(videoEntity, mDataItem.detailEntity.shareInfo);
            // The divider line copies whatever visibility bindData left on the operation view.
            holder.viewLine.setVisibility(holder.operationView.getVisibility());
        }
        applySkin();
    }

    // Puts the topic tags in front of the tag list unless they are already there.
    private void mergeVideoTopicTags(VideoEntity videoEntity) {
        List<TagEntity> topicList = videoEntity.videoTopicList;
        if (topicList == null || topicList.size() <= 0) {
            return;
        }
        if (videoEntity.tagsList == null) {
            videoEntity.tagsList = new ArrayList<TagEntity>();
        }
        // Only the first topic is checked, because the topics are inserted as a block at the
        // front, so its presence means an earlier bind already merged them; this keeps repeated
        // binds from adding duplicates. E.g. topics [A, B] and tags [C] give [A, B, C], and a
        // second call finds A and returns.
        if (videoEntity.tagsList.contains(topicList.get(0))) {
            return;
        }

        videoEntity.tagsList.addAll(0, topicList);
    }

    @Override
    public void onViewRecycled(Context mContext, LayoutInflater mLayoutInflater, View view) {
        super.onViewRecycled(mContext, mLayoutInflater, view);
    }

    @Override
    public ViewHolder createViewHolder() {
        return new VideoDetailInfoViewHolder();
    }

    public static class VideoDetailInfoViewHolder extends ViewHolder {
        public RelativeLayout infoRootLayout;
        public VideoDetailTitleView titleView;

        public TextView playCountView;

        public TextView releaseTimeView;
        public VideoDetailInfoOperationView operationView;
        public VideoDetailTagsView tagsView;

        public View viewLine;

        @Override
        public void bindViews(View view) {
            infoRootLayout = (RelativeLayout) view.findViewById(R.id.video_detail_info_root);
            titleView = (VideoDetailTitleView) view.findViewById(R.id.detail_title_view);
            playCountView = (TextView) view.findViewById(R.id.amount_text);
            releaseTimeView = (TextView)view.findViewById(R.id.release_time);
            operationView =  (VideoDetailInfoOperationView)view.findViewById(R.id.detail_operation_view);
            tagsView = (VideoDetailTagsView) view.findViewById(R.id.detail_tags_view);
            viewLine = view.findViewById(R.id.view_line);

        }
    }

    public interface VideoDetailInfoListener extends ShareMorePopupView.HideListener{
        public void onVideoInfoClick();
    }

    /**
     * Does nothing until bindView has set holder. The root layout and divider get their background
     * colours through SkinViewUtils, and each custom child view reskins itself.
     */
    public void applySkin() {
        if (holder != null) {
            SkinViewUtils.setBackgroundColor(mContext, holder.infoRootLayout, R.color.color_bg1);
            SkinViewUtils.setBackgroundColor(mContext, holder.viewLine, R.color.color_li1);
            holder.titleView.applySkin();
            holder.operationView.applySkin();
            holder.tagsView.applySkin();
        }
    }

}
