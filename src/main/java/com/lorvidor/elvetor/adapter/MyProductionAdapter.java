/*
 * Binds the user's videos into the cells of a two-column grid, sizing each cover from the screen
 * width and the logo's aspect ratio. The list is set from outside through setVideos or
 * appendVideos and is read directly during binding. onCreateViewHolder and onBindViewHolder
 * forward to createItemHolder and bindItem.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.lorvidor.elvetor.commonlib.NumberFormatter;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.libs.glide.ImageLoader;

import java.util.List;

public class MyProductionAdapter extends RecyclerView.Adapter {

    Context context;
    int screenWidth;
    /**
     * Held by reference, not copied; it is null until a list is first set, and getItemCount treats
     * that as empty.
     */
    List<VideoData> videos;

    public MyProductionAdapter(Context context, int screenWidth) {
        this.context = context;
        this.screenWidth = screenWidth;
    }

    public ProductionViewHolder createItemHolder(ViewGroup parent, int viewType) {
        int layoutId = 2131427820;
        View view = LayoutInflater.from(context)
                .inflate(layoutId, parent, false);
        return new ProductionViewHolder(view);
    }

    public void bindItem(ProductionViewHolder holder, int position) {
        final VideoData video = videos.get(position);
        int width = video.getLogoWidth();
        int height = video.getLogoHeight();
        // Each cell is half the screen width minus a 4dp margin, and its height keeps the logo's
        // aspect ratio. Example: a width of 1080 px with 4dp = 12 px gives 528; a 720x1280 logo
        // then gives 528 / 720 * 1280 = 938.67 in float math, truncated to 938.
        float sw = screenWidth / 2f - DensityUtil.dp2px(context, 4.0F);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.coverImage.getLayoutParams();
        params.width = (int) sw;
        params.height = (int)(sw / width * height);
        holder.coverImage.setLayoutParams(params);
        // Statuses 2 and 3 hide the status overlay; every other status shows it.
        if (video.getStatus() == 2) {
            holder.statusLayout.setVisibility(View.GONE);
        } else if (video.getStatus() == 3) {
            holder.statusLayout.setVisibility(View.GONE);
        } else {
            holder.statusLayout.setVisibility(View.VISIBLE);
        }
        // The image is requested at exactly the computed cell size, with center crop, a
        // placeholder and no animation.
        ImageLoader.with(context).load(video.getLogo()).override(params.width, params.height).centerCrop().
        placeholder(2131231903).dontAnimate().into(holder.coverImage);

        // Play, favorite and comment counts are shown through NumberFormatter.
        holder.playCountText.setText(NumberFormatter.format(video.getPlayNum()));
        holder.favoriteCountText.setText(NumberFormatter.format(video.getFavoriteNum()));
        holder.commentCountText.setText(NumberFormatter.format(video.getCommentNum()));
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    class ProductionViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView playCountText;
        TextView favoriteCountText;
        TextView commentCountText;
        LinearLayout itemContainer;
        LinearLayout statusLayout;
        ImageView statusIcon;
        TextView statusText;
        public ProductionViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.production_item_cover);
            playCountText = itemView.findViewById(R.id.production_item_play_count);
            favoriteCountText = itemView.findViewById(R.id.production_item_favorite_count);
            commentCountText = itemView.findViewById(R.id.production_item_comment_count);
            itemContainer = itemView.findViewById(R.id.production_item_container);
            statusLayout = itemView.findViewById(R.id.production_item_status_layout);
            statusIcon = itemView.findViewById(R.id.production_item_status_icon);
            statusText = itemView.findViewById(R.id.production_item_status);
        }
    }

    public void appendVideos(List<VideoData> newVideos) {
        // start is the size of the list held before the reference is replaced, and a single
        // insertion is announced at that index.
        int start = videos != null ? videos.size() : 0 ;
        videos = newVideos;
        this.notifyItemInserted(start);
    }

    /**
     * Stores the caller's list and redraws all rows.
     */
    public void setVideos(List<VideoData> videos) {
        this.videos = videos;
        this.notifyDataSetChanged();
    }

    public ProductionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ProductionViewHolder holder = createItemHolder(parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((ProductionViewHolder)holder, position);
    }
}
