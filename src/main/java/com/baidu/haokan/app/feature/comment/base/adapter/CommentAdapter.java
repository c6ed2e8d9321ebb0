/*
 * Plugs comment rows into the multi-layout list. createViewHolder asks the injected provider for a
 * renderer, lets that renderer build the row view using the full-screen flag, and stores both in a
 * holder. bindViewHolder casts each item to DetailComment and hands it, with the row view and
 * position, back to the renderer held by that holder.
 */
package com.baidu.haokan.app.feature.comment.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.comment.base.CommentItemRenderer;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.widget.recyclerview.multilayout.ItemDelegate;

public class CommentAdapter extends ItemDelegate {
    public CommentViewProvider viewProvider;
    /**
     * Read only when a holder is created and passed to createView, so changing it later affects
     * only holders created afterwards.
     */
    public boolean isFullScreen = false;

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object bean, int position) {
        // Assumes this delegate only receives DetailComment items; any other bean throws
        // ClassCastException here.
        DetailComment item = (DetailComment) bean;
        bindComment((CommentViewHolder) viewHolder, item, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createCommentViewHolder(layoutInflater, viewGroup);
    }

    public interface CommentViewProvider {
        CommentItemRenderer createItemView(LayoutInflater layoutInflater, ViewGroup parent);
    }

    public CommentAdapter(CommentViewProvider viewProvider, boolean isFullScreen) {
        this.viewProvider = viewProvider;
        this.isFullScreen = isFullScreen;
    }

    public CommentViewHolder createCommentViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The renderer is requested once per holder and kept in it, so later binds go through the
        // renderer that built the view.
        CommentItemRenderer itemView = viewProvider == null ? null : viewProvider.createItemView(layoutInflater, viewGroup);
        return new CommentViewHolder(itemView, itemView != null ? itemView.createView(layoutInflater, viewGroup, isFullScreen) : null);
    }

    public void bindComment(CommentViewHolder holder, DetailComment comment, int position) {
        // Rows whose holder has no renderer are left unbound.
        if (holder.commentView != null) {
            holder.commentView.bindView(holder.itemView, comment, position);
        }
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        public CommentItemRenderer commentView;

        public CommentViewHolder(View itemView) {
            super(itemView);
        }

        public CommentViewHolder(CommentItemRenderer commentView, View itemView) {
            super(itemView);
            this.commentView = commentView;
        }
    }
}
