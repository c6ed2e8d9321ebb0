/*
 * Keeps a list of author items and binds each one into an AuthorView row of a RecyclerView. A null
 * entry stands for an empty seat, and the list starts with eight of them. setItems replaces the
 * whole list and redraws every row. updateItems writes entries in place and tells the
 * AuthorListener about each index when the sizes match, and otherwise falls back to setItems. Row
 * clicks go to the same listener.
 */
package com.zalretor.voice_live.widget.voice_view.author;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalretor.voice_live.network.entity.AuthorItem;

import java.util.ArrayList;
import java.util.List;

public class AuthorAdapter extends RecyclerView.Adapter {

    private AuthorListener listener;
    /**
     * Entries may be null; AuthorView.bindItem draws a null entry as an empty placeholder seat.
     */
    private final List<AuthorItem> items = new ArrayList<>();
    {
        // Start with eight empty seats
        for (int i = 0; i < 8; i++) {
            items.add(null);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((AuthorHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AuthorAdapter setListener(AuthorListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A null argument leaves the list empty, so getItemCount becomes 0 and no rows are shown.
     */
    public void setItems(List<AuthorItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * When the sizes match, the adapter is not notified, so rows change only through the listener,
     * which is called for every index, even unchanged ones. For example, 8 new items against 8
     * held gives eight onAuthorChanged calls, while 6 against 8 goes through setItems.
     */
    public void updateItems(List<AuthorItem> items) {
        if (items == null || items.size() != this.items.size()) {
            setItems(items);
        } else {
            for (int i = 0; i < items.size(); i++) {
                this.items.set(i, items.get(i));
                if (listener != null) {
                    listener.onAuthorChanged(i, items.get(i));
                }
            }
        }
    }

    @NonNull
    public AuthorHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.author_layout, parent, false);
        return new AuthorHolder(view);
    }

    /**
     * The click handler uses the position captured at bind time. It rechecks the range because
     * setItems may have shrunk the list after binding.
     */
    public void bindHolder(@NonNull final AuthorHolder holder, int position) {
        holder.authorView.bindItem(items.get(position), position);
        holder.authorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position >= 0 && position < items.size()) {
                    if (listener != null) {
                        listener.onAuthorClick(holder.authorView, position, items.get(position));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 :items.size();
    }
}
