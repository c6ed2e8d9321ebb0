/*
 * Binds rows of one category's videos in a RecyclerView, with one extra row after the videos. Each
 * bind loads the video's cover only when its URL differs from the one cached in the cover view's
 * tag. It also records the row position on the holder and on its item view.
 */
package com.lorvidor.elvetor.libs.feed;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.ConnectionChecker;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.libs.glide.GlideApp;

public class FeedViewRowAdapterV1 extends RecyclerView.Adapter {
  private PagerData pageData;
  private int categoryIndex;
  private Context context;

  public void bindRow(FeedRowHolder holder, int i) {
    int count = pageData.getCategory(categoryIndex).size();
    // The trailing row at index size has no video and is left unbound.
    if (i == count) {
      return;
    }
    VideoData videoData = pageData.getCategory(categoryIndex).getVideo(i);
    String cachedUrl = (String)holder.coverView.getTag(R.id.id_feed_item_cover);

    // The URL tag is set whether or not loadCover actually loaded, so a recycled view with the
    // same URL is not loaded again.
    if (cachedUrl == null || !cachedUrl.equals(videoData.getLogo())) {
      loadCover(videoData.getLogo(), R.drawable.home_loading_error_bg, holder.coverView);
      holder.coverView.setTag(R.id.id_feed_item_cover, videoData.getLogo());
    }
    holder.position = i;
    holder.itemView.setTag(R.id.id_feed_item_row_position, i);
  }

  public void loadCover(String url, int placeholderId, ImageView imageView) {
    // With no connection, the image view is left untouched.
    if (ConnectionChecker.isConnected(context)) {
      GlideApp.with(context).load(url)
          .skipMemoryCache(true)
          .placeholder(placeholderId).into(imageView);
    }
  }

  @Override
  public int getItemCount() {
    return pageData.getCount(categoryIndex) + 1;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    bindRow((FeedRowHolder)viewHolder, i);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    return createRowHolder(viewGroup, i);
  }

  public FeedRowHolder createRowHolder(ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(viewGroup.getContext())
        .inflate(R.layout.feed_row_item_layout, viewGroup, false);
    return new FeedRowHolder(view);
  }
}
