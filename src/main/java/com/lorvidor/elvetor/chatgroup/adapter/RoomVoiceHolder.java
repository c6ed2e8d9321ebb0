/*
 * Binds one voice live room in the group room list, setting its name, audience count and cover
 * image from the room attached to the list entry.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.RoomInfo;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.voice_live.network.entity.VoiceRoom;

/**
 * A voice live room in the group room list: its cover, name and audience.
 */
public class RoomVoiceHolder extends RecyclerView.ViewHolder {

    private final ImageView cover;
    private final TextView name;
    private final TextView audience;

    public RoomVoiceHolder(View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.iv_room_cover);
        name = itemView.findViewById(R.id.tv_room_name);
        audience = itemView.findViewById(R.id.tv_audience_count);
    }

    public void bindData(RoomInfo.GroupListBean bean, int position) {
        // When the entry or its room is null, the method returns without touching the views, so
        // they keep whatever a previous bind set.
        VoiceRoom room = bean == null ? null : bean.getVoice_info();
        if (room == null) {
            return;
        }
        name.setText(room.getName());
        // The audience count is followed by a fixed text suffix.
        audience.setText(room.getAudience_count() + "\u4eba\u5728\u7ebf");
        // The placeholder is shown while the cover loads.
        ImageLoader2.with(itemView.getContext()).load(room.getCover_img())
                .placeholder(R.drawable.chatroom_icon_sound_small)
                .into(cover);
    }
}
