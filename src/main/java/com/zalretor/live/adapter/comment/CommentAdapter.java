/*
 * Holds the live-room comment list for a RecyclerView and keeps it bounded. Appends go to the end,
 * and once the list passes MAX_SIZE the oldest half is dropped, with range notifications that
 * match the trim. Recall methods remove rows by message id or by user. Each row's view type
 * selects a holder class through HolderManager, and every new holder receives the room helper
 * stored here.
 */
package com.zalretor.live.adapter.comment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalretor.live.R;
import com.zalretor.live.business.pullstream.liveroom.LiveRoomUtils;
import com.zalretor.live.network.entity.live_msg.Comment;
import com.zalretor.live.network.entity.live_msg.LiveMsgType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentBaseHolder> {
    private final List<Comment> data = new ArrayList<>();
    /**
     * Shared by all adapters; it can be raised through setMaxSize but never set below 100.
     */
    private static volatile int MAX_SIZE = 100;
    private LiveRoomUtils liveRoomUtils;

    public void setLiveRoomUtils(LiveRoomUtils liveRoomUtils) {
        this.liveRoomUtils = liveRoomUtils;
    }

    /**
     * Values under 100 are ignored, so the cap stays at least 100.
     */
    public static void setMaxSize(int size) {
        if (size < 100) {
            return;
        }
        MAX_SIZE = size;
    }

    public void setData(List<Comment> data1) {
        if (data1 == null) {
            return;
        }

        data.clear();
        data.addAll(data1);

        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
        // Holders created after this call get a null room helper.
        liveRoomUtils = null;
    }

    public void append(Comment comment) {
        if (comment == null) {
            return;
        }

        data.add(comment);

        if (data.size() > MAX_SIZE) {
            // Example with cap 100: the 101st item makes delete 50, leaving 51 items. Rows 0 to 49
            // are reported removed, and the new last row, index 50, is reported inserted.
            int delete = data.size() / 2;
            data.subList(0, delete).clear();
            notifyItemRangeRemoved(0, delete);
            notifyItemInserted(data.size() - 1);
        } else {
            notifyItemInserted(data.size() - 1);
        }
    }

    public void append(List<Comment> comments) {
        if (comments == null || comments.size() <= 0) {
            return;
        }

        data.addAll(comments);

        if (data.size() > MAX_SIZE) {
            int delete = data.size() / 2;
            // kept counts the old items that survive the trim. Example: 95 old plus 10 new gives
            // 105, so delete is 52 and kept is 43; 52 removed rows are reported, then 10 inserted
            // at 43. When more is deleted than there were old items, kept is 0 and every old row
            // is reported removed.
            int kept = Math.max(data.size() - comments.size() - delete, 0);
            int oldSize = data.size() - comments.size();
            data.subList(0, delete).clear();
            notifyItemRangeRemoved(0, oldSize - kept);
            notifyItemRangeInserted(kept, data.size() - kept);
        } else {
            notifyItemRangeInserted((data.size() - comments.size()), comments.size());
        }
    }

    public Comment getTargetComment(int position) {
        synchronized (data) {
            // Returns null instead of throwing when position is at or past the end.
            if (data == null || data.size() == 0 || data.size() <= position) {
                return null;
            }

            return data.get(position);
        }
    }

    /**
     * Scans from the newest end and removes only the first match. Because of the break, i still
     * holds that index, so the single-row notification points at it.
     */
    public void reCallMsg(String msgId) {
        int i = data.size() - 1;
        boolean hasDelete = false;

        for (; i >= 0; i--) {
            if (TextUtils.equals(data.get(i).getMsgId(), msgId)) {
                data.remove(i);

                hasDelete = true;
                break;
            }
        }

        if (hasDelete) {
            notifyItemRemoved(i);
        }
    }

    /**
     * Removes every comment by this user, and since several rows may go, the whole list is
     * refreshed once.
     */
    public void reCallUserMsg(long uid) {
        int i = data.size() - 1;
        boolean hasDelete = false;

        for (; i >= 0; i--) {
            if (data.get(i).getUid() == uid) {
                data.remove(i);

                hasDelete = true;
            }
        }

        if (hasDelete) {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public CommentBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_view_comment_item, parent, false);

        // viewType is an index into LiveMsgType.VIEW_TYPE; the string found there chooses the
        // holder class.
        CommentBaseHolder holder = HolderManager.getInstance().generateHolder(view, Arrays.asList(LiveMsgType.VIEW_TYPE).get(viewType));
        // The helper is copied at creation, so a later setLiveRoomUtils reaches only holders built
        // afterwards.
        holder.setLiveRoomUtils(liveRoomUtils);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CommentBaseHolder holder, int position) {
        if (data.get(position) == null) {
            return;
        }

        holder.onBindViewHolder(holder, position, data.get(position));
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
