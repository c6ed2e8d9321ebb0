/*
 * Shows favorite videos as cover images in a two-column grid, plus a footer row marked by a
 * VideoData whose vid is -1. getItemViewType picks type 1 for videos and 2 for the footer.
 * onBindViewHolder sizes each cover to the column width while keeping the logo's aspect ratio.
 * Tapping a cover posts a VideoClick event and opens MyVideoActivity with the tapped position and
 * the whole list.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorvidor.elvetor.MyVideoActivity;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.param.log.VideoClick;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.libs.glide.ImageLoader2;

public class FavoriteVideoAdapter extends BaseAdapter<VideoData> {

    private Context context;
    private int columnWidth;

    public FavoriteVideoAdapter(Context context) {
        this.context = context;
        // Half the screen width, for the two columns.
        columnWidth = DensityUtils.getScreenWidth(this.context) / 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_favorite_video, parent, false);
            return new VideoHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.item_favorite_video_footer, parent, false);
            return new FooterHolder(v);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VideoData video = items.get(position);
        if (video.getVid() != -1) {
            double a = video.getLogoWidth();
            double b = columnWidth;
            // Scales the logo to the column width as height = logoHeight / (logoWidth /
            // columnWidth). A 1080×1920 logo in a 540 px column gives 1920 / 2 = 960. A zero logo
            // width yields 0, which falls back to a third of the screen height below.
            int height = a == 0 ? 0 : (int) (video.getLogoHeight() / (a / (b * 1.0)));
            if (height == 0) {
                height = DensityUtils.getScreenHeight(context) / 3;
            }
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth,height);
            VideoHolder holder1 = (VideoHolder) holder;
            holder1.coverView.setLayoutParams(params);
            // Loads the logo at exactly the computed size, cropped to fill, with a placeholder
            // while it loads.
            ImageLoader2.with(context).load(video.getLogo()).override(params.width, params.height)
                    .placeholder(R.drawable.production_default_drawable)
                    .centerCrop()
                    .into(holder1.coverView);
            holder1.coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus2.getInstance().post(new VideoClick(video, EMConstant.VideoClickSource.Favorite));
                    // Passes the position bound to this row, as a string, together with the
                    // adapter's live list.
                    MyVideoActivity.startVideoPage(context, "0", String.valueOf(position), getItems(), 1);
                }
            });
        } else {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // In a staggered grid the footer spans every column, so it sits alone on its own row.
            if (params != null && params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // vid -1 is the footer marker. These numbers must match onCreateViewHolder, where any type
        // other than 1 becomes a footer.
        if (getItems().get(position).getVid() == -1) {
            return 2;
        } else {
            return 1;
        }
    }

    public static class VideoHolder extends RecyclerView.ViewHolder {

        public ImageView coverView;

        public VideoHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_video_log);
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
