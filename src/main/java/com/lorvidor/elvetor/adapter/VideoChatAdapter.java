/*
 * Shows VideoChat entries as full-width rows of white text, one per entry. A tap reports the
 * current position and entry to an optional listener. The adapter keeps its own list, which
 * setData refills from the caller's list; later changes to that list show only after setData is
 * called again.
 */
package com.lorvidor.elvetor.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.ui.feed.feedviewchat.model.VideoChat;

import java.util.ArrayList;
import java.util.List;

/** The feed's chat offers, one row each; a tap hands (position, chat) to the listener. */
public class VideoChatAdapter extends RecyclerView.Adapter<VideoChatAdapter.ChatHolder> {
    private final FragmentActivity activity;
    /**
     * Never null; only setData changes its contents.
     */
    private final List<VideoChat> data = new ArrayList<>();
    /**
     * May stay null, in which case taps are ignored.
     */
    private OnChatClickListener listener;

    public VideoChatAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * A null list empties the rows. The whole list is redrawn, since the old and new contents are
     * not compared.
     */
    public void setData(List<VideoChat> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter so calls can be chained after construction.
     */
    public VideoChatAdapter setListener(OnChatClickListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public ChatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER_VERTICAL);
        // Turns 10 dp into pixels. At density 3 this gives 30 px on each side.
        int pad = (int) (10 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ChatHolder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatHolder holder, int position) {
        final VideoChat chat = data.get(position);
        ((TextView) holder.itemView).setText("视频连线 " + chat.getVid());
        // The listener is read at tap time, so setting it after binding still takes effect.
        holder.itemView.setOnClickListener(v -> {
            // The current position is used rather than the bound one, so the entry passed matches
            // the list as it is now.
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onChatClick(pos, data.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnChatClickListener {
        void onChatClick(int position, VideoChat chat);
    }

    static class ChatHolder extends RecyclerView.ViewHolder {
        ChatHolder(TextView itemView) {
            super(itemView);
        }
    }
}
