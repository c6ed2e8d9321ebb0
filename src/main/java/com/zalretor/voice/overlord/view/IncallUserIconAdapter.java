/*
 * RecyclerView adapter that shows up to three round avatars, one per string in items.
 * onCreateViewHolder inflates an item_user_icon row into a UserIconViewHolder. onBindViewHolder
 * casts the holder back and has ImageLoader2 load the string at that position into the row's
 * ImageView.
 */
package com.zalretor.voice.overlord.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.voice.overlord.R;

import java.util.List;

public class IncallUserIconAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Image addresses, one per avatar; getItemCount treats null as an empty list.
     */
    private List<String> items;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createIconHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindIcon((UserIconViewHolder) holder, position);
    }

    static class UserIconViewHolder extends RecyclerView.ViewHolder{
        public ImageView avatar;

        public UserIconViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.user_icon);
        }
    }

    /**
     * Loads the string at this position as a bitmap, center-cropped then circle-cropped, with a
     * 300 ms cross-fade; the default avatar shows while loading and on error.
     */
    public void bindIcon(UserIconViewHolder holder, int position) {
        String url = items.get(position);
        ImageLoader2.with(context).asBitmap().placeholder(R.drawable.default_avatar_unlogineds)
                .error(R.drawable.default_avatar_unlogineds)
                .transition(BitmapTransitionOptions.withCrossFade(300))
                .centerCrop()
                .load(url)
                .circleCrop()
                .disallowHardwareConfig()
                .into(holder.avatar);
    }

    @Override
    public int getItemCount() {
        if (items == null)
            return 0;
        // Caps the row count at three, so with five items only positions 0 to 2 are ever bound.
        return Math.min(items.size(), 3);
    }

    public UserIconViewHolder createIconHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_icon, parent, false);
        return new UserIconViewHolder(v);
    }

}
