/*
 * A comment-section row shown when a video has no comments, with the comment group-name style.
 * bindView sets a click listener that posts a TabParamBuilder of type 10007 on the default
 * EventBus with commentTotal as its first object, then colours the background, description and
 * button from the skin. The total is read when the click happens, so a setCommentTotal call after
 * binding still reaches the event.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

public class CommentEmptyItem extends VideoDetailItem<Void> {

    /**
     * Static accessor used by the anonymous listener; it returns whatever the field holds at call
     * time.
     */
    public static int getCommentTotal(CommentEmptyItem commentEmptyItem) {
        return commentEmptyItem.commentTotal;
    }

    /**
     * Stays 0 until setCommentTotal is called.
     */
    public int commentTotal;

    public void setCommentTotal(int total){
        this.commentTotal = total;
    }

    public CommentEmptyItem() {
        super(VideoDetailStyle.VIDEO_COMMENT_GROUP_NAME);
    }

    @Override
    public View inflateView(Context context, LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.view_video_detail_comment_empty, parent, false);
        return view;
    }

    @Override
    public void bindView(Context context, int position, LayoutInflater inflater, View convertView) {
        // setOnClickListener replaces any earlier listener, so binding a reused view again does
        // not stack click handlers.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new TabParamBuilder().setObj1(getCommentTotal(CommentEmptyItem.this)).setType(10007));
            }
        });
        applySkin(convertView);
    }

    /**
     * Each call looks up the children again through findViewById, as this item keeps no holder.
     */
    public void applySkin(View root) {
        SkinViewUtils.setBackgroundColor(root.getContext(), root.findViewById(R.id.detail_list_bottom_no_comment_part), R.color.color_bg1);
        SkinViewUtils.setTextColor2(root.getContext(), root.findViewById(R.id.comment_empty_desc), R.color.color_tx4);
        SkinViewUtils.setTextColor2(root.getContext(), root.findViewById(R.id.comment_empty_button), R.color.color_tx9);
        // The button gets both a text colour and a gradient fill.
        SkinViewUtils.setGradientColor(root.getContext(), root.findViewById(R.id.comment_empty_button), R.color.color_bg7);
    }
}
