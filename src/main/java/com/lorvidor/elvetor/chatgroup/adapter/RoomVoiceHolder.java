package com.lorvidor.elvetor.chatgroup.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder with no binding of its own; it only wraps the item view.
 */
public class RoomVoiceHolder extends RecyclerView.ViewHolder {
    public RoomVoiceHolder(View itemView) {
        super(itemView);
    }
}
