/*
 * Plugs the feeling-comment card into a multi-layout RecyclerView. The generic create and bind
 * callbacks pass work to typed helpers, which inflate the card layout into a CommentFeelingHolder
 * and hand each DetailComment to that holder for binding.
 */
package com.baidu.haokan.app.feature.comment.feature.immersive.feeling;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.detail.DetailComment;
import com.lorvidor.elvetor.R;

public class CommentFeelingAdapter extends com.baidu.haokan.widget.recyclerview.multilayout.ItemDelegate {
    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createHolder(layoutInflater, viewGroup);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object item, int position) {
        // Both casts are unchecked, so this delegate must get only holders it created and items
        // that are DetailComment, or a ClassCastException follows.
        bindHolder((CommentFeelingHolder) viewHolder, (DetailComment) item, position);
    }

    public CommentFeelingHolder createHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new CommentFeelingHolder(viewGroup.getContext(), LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.feeling_comment_view_item, viewGroup, false));
    }

    public void bindHolder(CommentFeelingHolder commentFeelingHolder, DetailComment detailComment, int position) {
        commentFeelingHolder.bindComment(detailComment, position);
    }
}
