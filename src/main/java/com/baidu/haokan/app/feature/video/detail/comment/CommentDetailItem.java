/*
 * A comment row in the video detail list, using the VIDEO_COMMENT style. It inflates the
 * comment-with-image layout, creates a CommentViewHolder for it, and hands all data binding to
 * that holder.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.video.detail.VideoDetailItem;
import com.baidu.haokan.app.feature.video.detail.VideoDetailStyle;
import com.lorvidor.elvetor.R;

public class CommentDetailItem extends VideoDetailItem<DetailComment> {

    /**
     * The position stored through setPosition. It is passed to the holder as its source type on
     * every bind, rather than the position argument that bindView receives.
     */
    public int position;
    public void setPosition(int pos) {
        position = pos;
    }

    public CommentDetailItem() {
        super(VideoDetailStyle.VIDEO_COMMENT);
    }

    @Override
    public View inflateView(Context context, LayoutInflater inflater, ViewGroup parent) {
        mContext = context;
        // The view is not attached to the parent here. Attaching it is left to the caller, while
        // the parent still supplies its layout params.
        return inflater.inflate(R.layout.view_video_detail_list_child_comment_with_image, parent, false);
    }

    @Override
    public void bindView(Context context, int position, LayoutInflater inflater, View view) {
        // This expects the view's tag to be the CommentViewHolder built by createViewHolder. Any
        // other holder type makes this cast fail.
        CommentViewHolder holder = (CommentViewHolder) view.getTag(R.id.tag_video_detail);
        // The source type is set before the null check, so it is updated even when the item
        // carries no comment.
        holder.setSourceType(this.position);
        if (mDataItem == null) return;

        holder.bindComment(context, view, mDataItem);
    }

    @Override
    public VideoDetailItem.ViewHolder createViewHolder() {
        return new CommentViewHolder();
    }
}
