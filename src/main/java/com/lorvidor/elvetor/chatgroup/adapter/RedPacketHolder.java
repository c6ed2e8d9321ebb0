/*
 * Shows a red packet message whose look and tap target depend on whether the packet has been
 * opened. The tap handlers pass through a static guard that drops repeated taps within 500 ms,
 * then hand off to the proxy and log a click event with the packet id.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.ChatProxy;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.RedPacketMsg;
import com.lorvidor.elvetor.log.EventLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Main type:1, Sub type:1: RedPacketHolder
 * 红包
 */
@ChatMsgType(mainType = 1, subType = 1)
@LayoutView
public class RedPacketHolder extends ChatUserViewHolder<RedPacketMsg> {

    protected TextView tvPacketText;
    protected TextView tvPacketStatus;
    protected ImageView ivPacketImg;
    protected RelativeLayout rlRedPacketBg;
    protected LinearLayout llItem;
    /**
     * Minimum gap in milliseconds between two taps that are both accepted.
     */
    private static final long FAST_CLICK_THRESHOLD = 500;
    /**
     * Static, so the throttle is shared by every red packet holder: a tap on one packet shortly
     * after a tap on another is also dropped.
     */
    private static long lastClickTime;

    public RedPacketHolder(View itemView, ChatProxy proxy, int position) {
        super(itemView, proxy, position);
        viewCore.setLayoutResource(R.layout.view_chat_msg_red_packet);
        if(viewCore != null && viewCore.getParent() != null) {
            viewCore.inflate();
            llItem = itemView.findViewById(R.id.rl_red_packet);
            rlRedPacketBg = itemView.findViewById(R.id.rl_red_packet_bg);
            ivPacketImg = itemView.findViewById(R.id.iv_packet_img);
            tvPacketText = itemView.findViewById(R.id.tv_packet_text);
            tvPacketStatus = itemView.findViewById(R.id.tv_packet_status);
        }
    }

    @Override
    protected void activate() {

    }

    @Override
    protected void deactivate() {

    }

    @Override
    protected void onClick(RedPacketMsg chat, int position) {

    }

    @Override
    public void bindData(final RedPacketMsg chat, final int position) {
        super.bindData(chat, position);
        // Hides the function icon from the parent layout for red packets.
        ivFunction.setVisibility(View.GONE);
        tvPacketText.setText(chat.getRedPacketInfo().getNote_content());
        //红包被拆开
        if(chat.getRedPacketInfo().isOpened()) {
            // Opened packet: a read background, the status text visible, and the image at half
            // opacity. A tap opens the user's red packet list.
            rlRedPacketBg.setBackgroundResource(R.drawable.chat_group_red_paket_readed_bg);
            tvPacketStatus.setVisibility(View.VISIBLE);
            ivPacketImg.setAlpha(0.5f);

            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isFastDoubleClick()) {
                        proxy.intentToMyRedPacketList(chat);
                        sendClickLog(chat.getRedPacketInfo().getRed_envelope_id());
                    }
                }
            });
        } else {
            // Unopened packet: the normal look, with the status hidden. A tap opens the
            // open-packet dialog for this position.
            rlRedPacketBg.setBackgroundResource(R.drawable.chat_group_red_paket_unread_bg);
            tvPacketStatus.setVisibility(View.GONE);
            ivPacketImg.setAlpha(1f);

            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isFastDoubleClick()) {
                        proxy.showOpenRedPacketDialog(position, chat);
                        sendClickLog(chat.getRedPacketInfo().getRed_envelope_id());
                    }
                }
            });

        }

    }

    /**
     * Logs a group_red_packet_clk event whose only parameter is the packet id.
     */
    private void sendClickLog(long id) {
        Map<String, Object> map = new HashMap<>();
        map.put("group_red_packet_id", id);
        EventLogger.getInstance().logEvent("group_red_packet_clk", "", map);
    }

    /**
     * 是否快速点击
     * @return true--是; false--否
     */
    public static boolean isFastDoubleClick() {
        // lastClickTime is updated even when the tap is rejected. Example: taps at 1000, 1300 and
        // 1700 ms give gaps of 300 and 400, so both later taps are dropped. The first tap after
        // start compares against 0 and is accepted.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD < FAST_CLICK_THRESHOLD) {
            return true;
        }
        return false;
    }
}
