/*
 * Binds one list row from a RoomInfo.GroupListBean as an activity-style card with a tag row, topic
 * text and a topic background, while the member count, owner badge, avatar and nickname views are
 * hidden. The constructor looks up the child views once and rounds the background image's outline,
 * and bindData then fills them for each item. The tag row becomes visible only after its flag icon
 * has finished loading. The background is either a remote cover or a gradient built from the
 * topic's two colours. Pending Glide requests are cleared before local drawables are set, so a
 * late image from a previously bound item does not land on this row.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.RoomInfo;
import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.zalretor.libs.glide.ImageLoader2;

public class ActivityHolder extends RecyclerView.ViewHolder {

  private final View container;
  TextView mTvRitemType;
  TextView mTvRitemNum;
  TextView mTvRitemContent;
  ImageView mTvRitemIcon;
  TextView mTvRitemNickname;
  TextView mTvRitemOwner;
  private final ImageView ivTopicBg;
  private ImageView ivFlagIcon;
  /**
   * Row holding the tag text and flag icon; bindData shows and hides this row as a whole rather
   * than the tag text view.
   */
  private LinearLayout llType;


  public ActivityHolder(View view) {
    super(view);
    container = view.findViewById(R.id.rl_chat_group_item_container);
    mTvRitemType = view.findViewById(R.id.tv_ritem_type);
    mTvRitemNum = view.findViewById(R.id.tv_ritem_num);
    mTvRitemContent = view.findViewById(R.id.tv_ritem_content);
    mTvRitemIcon = view.findViewById(R.id.tv_ritem_icon);
    mTvRitemNickname = view.findViewById(R.id.tv_ritem_nickname);
    mTvRitemOwner = view.findViewById(R.id.tv_ritem_owner);
    ivTopicBg = view.findViewById(R.id.iv_topic_bg);
    ivFlagIcon = view.findViewById(R.id.iv_flag_icon);
    // View outlines and clipping exist from API 21, so older devices get an unclipped image; the
    // 4dp radius is converted to pixels each time the outline is requested.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        ivTopicBg.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil.dp2px(view.getContext(), 4));
            }
        });
        ivTopicBg.setClipToOutline(true);
    }
    llType = view.findViewById(R.id.ll_type);
  }

  public void bindData(final RoomInfo.GroupListBean data, int index) {
    // The tag text is set only when present; otherwise a recycled row keeps its old text, which
    // stays unseen because llType is hidden below.
    final boolean typeVisible = !TextUtils.isEmpty(data.getItem_info().getTag_text());
    if(typeVisible) {
        mTvRitemType.setText(data.getItem_info().getTag_text());
    }
    if(typeVisible && !TextUtils.isEmpty(data.getItem_info().getTag_icon())) {
        // llType keeps its current visibility until the icon request ends: success shows it and
        // failure hides it. Returning false from both callbacks leaves Glide's normal delivery to
        // the target in place.
        ImageLoader2.from(ivFlagIcon)
                .fitCenterMode()
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                        llType.setVisibility(View.INVISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                        if(typeVisible) {
                            llType.setVisibility(View.VISIBLE);
                        }else {
                            llType.setVisibility(View.INVISIBLE);
                        }
                        return false;
                    }
                })
                .loadImage(data.getItem_info().getTag_icon()).into(ivFlagIcon);
    }else {
        // Clearing cancels any icon request still pending from the item this holder showed before.
        Glide.with(ivFlagIcon).clear(ivFlagIcon);
        llType.setVisibility(View.INVISIBLE);
    }
    mTvRitemContent.setText(data.getItem_info().getTopic().getText());
    // This card never shows a count, owner badge, avatar or nickname; INVISIBLE keeps the space of
    // the last two, GONE removes the space of the first two.
    mTvRitemNum.setVisibility(View.GONE);
    mTvRitemOwner.setVisibility(View.GONE);
    mTvRitemIcon.setVisibility(View.INVISIBLE);
    mTvRitemNickname.setVisibility(View.INVISIBLE);
    // With a cover URL the image is loaded with 4dp rounded corners; without one, both colour
    // strings must be valid for Color.parseColor, which throws IllegalArgumentException otherwise.
    if (!TextUtils.isEmpty(data.getItem_info().getTopic().getTopic_cover())) {
        RequestOptions options = RequestOptions.bitmapTransform(
                new RoundedCorners(DensityUtil.dp2px(container.getContext(), 4)));
        Glide.with(ivTopicBg).load(data.getItem_info().getTopic().getTopic_cover()).apply(options)
        .into(ivTopicBg);
    } else {
        int start = Color.parseColor(data.getItem_info().getTopic().getColor_start()); // 获取起始颜色
        int endColor = Color.parseColor(data.getItem_info().getTopic().getColor_end()); // 获取结束颜色
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{start, endColor});
        drawable.setCornerRadius(DensityUtil.dp2px(itemView.getContext(), 4));

        // The clear comes before the gradient is set, so an earlier cover request cannot replace
        // the gradient when it completes.
        Glide.with(ivTopicBg).clear(ivTopicBg);
        ivTopicBg.setImageDrawable(drawable);
    }
  }


}
