/*
 * Feeds a marquee of tag chips that seems endless. The item count is effectively unbounded, and
 * each position wraps onto the tag list with a modulo. A tag with exactly two colours gets a
 * rounded left-to-right gradient. Any other tag gets the background the row's layout had when it
 * was created.
 */
package com.zalretor.live.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.uikit.drawable.DrawableBuilder;
import com.zalretor.android.lib.AppManger;
import com.zalretor.live.R;
import com.zalretor.live.network.entity.TagBean;

import java.util.List;

public class MarqueueAdapter extends RecyclerView.Adapter {
  /**
   * The list is stored as passed, not copied, so changes the caller makes to it show up on the
   * next bind.
   */
  private final List<TagBean> tags;

  public MarqueueAdapter(List<TagBean> tags) {
    this.tags = tags;

  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder always returns a MarqueeViewHolder.
    bindMarqueeViewHolder((MarqueeViewHolder) holder, position);

  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return createMarqueeViewHolder(parent,viewType);
  }

  static class MarqueeViewHolder extends RecyclerView.ViewHolder {
    TextView textView;
    Drawable defaultBackground;

    public MarqueeViewHolder(@NonNull View itemView) {
      super(itemView);
      textView = itemView.findViewById(R.id.tv_marqueue);
      // Captured once at creation so recycled rows can go back to the layout background after
      // showing a gradient.
      defaultBackground = textView.getBackground();
    }
  }

  public MarqueeViewHolder createMarqueeViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.live_marqueue_item, parent, false);
    return new MarqueeViewHolder(view);
  }

  public void bindMarqueeViewHolder(MarqueeViewHolder holder, int position) {
    if (tags.size() > 0) {
      // Wraps the unbounded position onto the tags. For example, with 3 tags, position 7 gives 7 %
      // 3 = 1, the second tag.
      TagBean bean = tags.get(position % tags.size());
      holder.textView.setText(bean.getContent());
      // 背景
      if (bean.getColor() != null  && bean.getColor().size() == 2) {
        // Start and end colours come from the first and second list entries. Corners are rounded
        // to 15dp, converted with the application context.
        holder.textView.setBackground(new DrawableBuilder().setOrientation(GradientDrawable.Orientation.LEFT_RIGHT).setCornerRadius(
            DensityUtils.dp2px(AppManger.getInstance().getApp(), 15)).setStartColor(bean.getColor().get(0))
            .setEndColor(bean.getColor().get(1))
            .build(true));
      } else {
        holder.textView.setBackground(holder.defaultBackground);
      }
    } else {
      // With no tags every row is blank; the background is left as it was.
      holder.textView.setText("");
    }
  }

  @Override
  public int getItemCount() {
    // Makes the list look endless, so scrolling never reaches an end; the real content repeats
    // through the modulo in bind.
    return Integer.MAX_VALUE;
  }
}
