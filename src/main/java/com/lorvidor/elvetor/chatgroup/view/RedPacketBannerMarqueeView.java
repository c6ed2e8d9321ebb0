package com.lorvidor.elvetor.chatgroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.RedPacketBannerItem;
import com.lorvidor.elvetor.uikit.widget.MarqueeView;
import com.zalretor.libs.glide.ImageLoader2;

/**
 * Marquee rows for red packet winners: each RedPacketBannerItem becomes a row with the winner's
 * nickname, a round avatar and the number of coins won.
 */
public class RedPacketBannerMarqueeView extends MarqueeView<RedPacketBannerItem> {

    public RedPacketBannerMarqueeView(Context context) {
        super(context);
    }

    public RedPacketBannerMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createView(RedPacketBannerItem object) {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.chat_group_red_packet_banner_marquee_item, null);

        final ImageView ivHeader = (ImageView) view.findViewById(R.id.iv_header);
        final TextView tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
        final TextView tvMoney = (TextView) view.findViewById(R.id.tv_money);

        final RedPacketBannerItem item =  object;
        try {
            // Without user info, the nickname and avatar stay as the layout defines them; the coin
            // line is still set.
            if(item.getUser_info() != null) {
                tvNickname.setText(item.getUser_info().getNick_name());
                ImageLoader2.with(getContext()).load(item.getUser_info().getUser_icon())
                        .placeholder(R.drawable.v8_author_avatar_default).circleCrop().dontAnimate().into(ivHeader);
            }
            // A positive count is put into the text, so 50 gives "获得50金币"; zero or below shows the
            // same phrase without a number.
            if(item.getGot_number()>0) {
                tvMoney.setText(String.format("获得%d金币",item.getGot_number()));
            }else {
                tvMoney.setText("获得金币");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tags the row with the position inherited from MarqueeView.
        view.setTag(position);
        return view;
    }
}
