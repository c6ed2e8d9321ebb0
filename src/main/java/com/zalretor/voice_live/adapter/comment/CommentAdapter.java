/*
 * Holds the chat message list for a RecyclerView and caps its length: whenever an append pushes
 * the size past MAX_SIZE, the older half is discarded. Each row's view type comes from the Comment
 * itself and is mapped through VoiceLiveMsgType.VIEW_TYPE to a type string, which HolderManager
 * turns into a holder that binds its own text. The click callback is stored here and pushed into
 * the holder on each bind.
 */
package com.zalretor.voice_live.adapter.comment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalretor.voice_live.R;
import com.zalretor.voice_live.network.entity.live_msg.Comment;
import com.zalretor.voice_live.network.entity.live_msg.VoiceLiveMsgType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentBaseHolder> {
    /**
     * Because it is static, one cap applies to all adapter instances; it starts at 100 and
     * setMaxSize can only raise it.
     */
    private static volatile int MAX_SIZE = 100;
    private final List<Comment> data = new ArrayList<>();

    private CommentClickCallback commentClickCallback;

    public CommentAdapter setCommentClickCallback(CommentClickCallback commentClickCallback) {
        this.commentClickCallback = commentClickCallback;
        return this;
    }

    /**
     * Removes only the first comment whose id matches, and returns right after removing it, so the
     * for-each does not continue over a modified list.
     */
    public void removeViolateMsg(String mid) {
        for (Comment comment : data) {
            if (TextUtils.equals(comment.getId(), mid)) {
                data.remove(comment);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Only comments of type audio_live_danmu from that user are removed, and system lines about
     * the same uid stay. Matches are collected first so the list is not changed while it is being
     * iterated.
     */
    public void removeViolateMsgByUser(long uid) {
        List<Comment> needRemove = new ArrayList<>();
        for (Comment comment : data) {
            if (TextUtils.equals(comment.getType(), "audio_live_danmu") && comment.getUid() == uid) {
                needRemove.add(comment);
            }
        }

        if (needRemove.size() > 0) {
            data.removeAll(needRemove);
            notifyDataSetChanged();
        }
    }

    public static void setMaxSize(int maxSize) {
        // Values below 100 are ignored, so the cap never drops under its starting value.
        if (maxSize < 100) {
            return;
        }
        MAX_SIZE = maxSize;
    }

    public void setData(List<Comment> commentList) {
        if (commentList == null) {
            return;
        }
        data.clear();
        data.addAll(commentList);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void append(Comment comment) {
        if (comment == null) {
            return;
        }
        data.add(comment);
        notifyItemInserted(data.size() - 1);
        // Drop the older half once the list grows past MAX_SIZE
        if (data.size() > MAX_SIZE) {
            // With MAX_SIZE 100, the 101st append leaves a size of 101, so the first 50 are
            // cleared and 51 remain. A full refresh follows because every position has shifted.
            data.subList(0, data.size() / 2).clear();
            notifyDataSetChanged();
        }
    }

    public void append(List<Comment> moreData) {
        if (moreData == null || moreData.size() <= 0) {
            return;
        }
        final int originalSize = moreData.size();
        data.addAll(moreData);

        if (data.size() > MAX_SIZE) {
            data.subList(0, data.size() / 2).clear();
            notifyDataSetChanged();
        } else if (originalSize == 1) {
            notifyItemInserted(data.size() - 1);
        } else {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public CommentBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vy_item_comment, parent, false);
        // The view type is used as an index into VoiceLiveMsgType.VIEW_TYPE, so each Comment's
        // getViewType must return a valid index into that array.
        return HolderManager.getInstance().generateHolder(view, Arrays.asList(VoiceLiveMsgType.VIEW_TYPE).get(viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentBaseHolder holder, int position) {
        if (data.get(position) == null) return;

        holder.onBindViewHolder(holder, position, data.get(position));
        // Setting the callback after binding still works, because the click spans read the
        // holder's callback field only when they are tapped.
        holder.setCommentClickCallback(commentClickCallback);
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


}
