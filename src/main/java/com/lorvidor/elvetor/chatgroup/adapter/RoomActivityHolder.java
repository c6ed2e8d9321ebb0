/*
 * Binds the group-chat card: a fixed type label, the online count, either a cover image or the
 * topic text, the group admin's avatar and nickname, and an owner badge. All work happens in
 * bindData, which reads everything from the item's item_info. The card's container background is a
 * top-to-bottom gradient from the topic's two colours whether or not a cover is shown.
 * parseColorOrTransparent keeps bad colour strings from throwing while the row is bound.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.RoomInfo;
import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.zalretor.libs.glide.ImageLoader2;

public class RoomActivityHolder extends RecyclerView.ViewHolder{

    private final View container;
    private final ImageView ivTopicBg;
    TextView mTvRitemType;
    TextView mTvRitemNum;
    TextView mTvRitemContent;
    ImageView mTvRitemIcon;
    TextView mTvRitemNickname;
    TextView mTvRitemOwner;

    public RoomActivityHolder(View view) {
        super(view);
        container = view.findViewById(R.id.rl_chat_group_item_container);
        mTvRitemType = view.findViewById(R.id.tv_ritem_type);
        mTvRitemNum = view.findViewById(R.id.tv_ritem_num);
        mTvRitemContent = view.findViewById(R.id.tv_ritem_content);
        mTvRitemIcon = view.findViewById(R.id.tv_ritem_icon);
        mTvRitemNickname = view.findViewById(R.id.tv_ritem_nickname);
        mTvRitemOwner = view.findViewById(R.id.tv_ritem_owner);
        ivTopicBg = view.findViewById(R.id.iv_topic_bg);
    }

    public void bindData(final RoomInfo.GroupListBean data, int index) {
        mTvRitemType.setText("群聊");
        // The count is concatenated with a fixed suffix, so a total_user_cnt of 12 shows "12"
        // followed by that suffix.
        mTvRitemNum.setText(data.getItem_info().getTotal_user_cnt() + "在线");
        mTvRitemContent.setText(data.getItem_info().getTopic().getText());

            // Cover and topic text exclude each other: a cover hides the text, and no cover hides
            // the image view and shows the text.
            if (!TextUtils.isEmpty(data.getItem_info().getTopic().getTopic_cover())) {
                ivTopicBg.setVisibility(View.VISIBLE);
                mTvRitemContent.setVisibility(View.GONE);
                Glide.with(ivTopicBg).load(data.getItem_info().getTopic().getTopic_cover())
                        .into(ivTopicBg);
            } else {
                ivTopicBg.setVisibility(View.GONE);
                mTvRitemContent.setVisibility(View.VISIBLE);
            }

        // These are parsed before the avatar load. An empty or unparseable colour becomes
        // transparent.
        int start = parseColorOrTransparent(data.getItem_info().getTopic().getColor_start()); // 获取起始颜色
        int endColor = parseColorOrTransparent(data.getItem_info().getTopic().getColor_end()); // 获取结束颜色
        // The avatar is cropped to a circle, shows the round default head while loading and fades
        // in over 300 ms; both listener callbacks return false, so Glide's default handling stays.
        ImageLoader2.from(mTvRitemIcon)
            .fitCenterMode()
            .placeHolder(R.drawable.default_round_head).transitionCrossFade(BitmapTransitionOptions.withCrossFade(300))
            .avatarStyle()
            .loadImage(data.getItem_info().getGroup_admin().getUser_icon())
            .listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target,
                    boolean b) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target,
                    DataSource dataSource, boolean b) {
                    return false;
                }
            })
            .circle().centerCrop()
            .into(mTvRitemIcon);

        // The owner badge is shown only when is_my_group equals 1; any other value, including 0,
        // hides it with GONE.
        mTvRitemOwner.setVisibility(data.getItem_info().getIs_my_group() == 1 ? View.VISIBLE : View.GONE);
            // The corner radius is 4dp converted to pixels; the gradient replaces the container's
            // background on every bind.
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{start, endColor});
            drawable.setCornerRadius(DensityUtil.dp2px(itemView.getContext(), 4));
            container.setBackground(drawable);

        mTvRitemNickname.setText(data.getItem_info().getGroup_admin().getNick_name());
    }

    /**
     * Returns Color.TRANSPARENT (0) for null or empty input and for strings Color.parseColor
     * rejects; a valid value such as "#FF8800" comes back as the ARGB int 0xFFFF8800.
     */
    private static int parseColorOrTransparent(String value) {
        if (TextUtils.isEmpty(value)) {
            return Color.TRANSPARENT;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
