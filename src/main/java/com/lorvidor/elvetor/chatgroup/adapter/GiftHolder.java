/*
 * Renders a gift message as a gradient card with the gift image, its wishes and a reward line, and
 * routes taps to the chat's business object and the event log. The layout file is picked by sender
 * side when the holder is built. The card is 110 dp tall only when someone else sent the gift to
 * the current account, which reveals the gift-box and send buttons; every other case uses 70 dp.
 * All binding except the card's click listener sits in one try block, so any exception is printed
 * and the card listener is still attached.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.fragment.ChatGroupShowGiftBoardEvent;
import com.lorvidor.elvetor.chatgroup.model.ChatProxy;
import com.lorvidor.elvetor.chatgroup.model.GiftInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.GiftMsg;
import com.lorvidor.elvetor.chatgroup.view.function.ChatFunctionData;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.log.EventLogger;
import com.zalretor.libs.glide.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@LayoutView()
@ChatMsgType(mainType = 1, subType = 6)
public class GiftHolder extends ChatUserViewHolder<GiftMsg> {

    /**
     * Card root; its background and LinearLayout size are set again on each bind.
     */
    private RelativeLayout mRlGiftRoot;
    /**
     * Holds the gift-box and send buttons; shown only when the current account received an
     * incoming gift.
     */
    private LinearLayout mLlGiftArea;
    private TextView mTvGiftCharm;
    private ImageView mIvGiftImg;
    private TextView mTvGiftMsg;
    private TextView mTvGiftBox;
    private TextView mTvGiftSend;

    public GiftHolder(View view, ChatProxy proxy, int viewType) {
        super(view, proxy, viewType);
        // The layout is chosen from isSelf() before inflation, so self and other rows use
        // different card layouts.
        if (!isSelf())
            this.viewCore.setLayoutResource(R.layout.view_chat_msg_gift);
        else
            this.viewCore.setLayoutResource(R.layout.view_chat_msg_gift_self);
        if (this.viewCore == null || this.viewCore.getParent() == null) {
            return;
        }
        this.viewCore.inflate();
        mRlGiftRoot = view.findViewById(R.id.rl_gift_root);
        mLlGiftArea = view.findViewById(R.id.ll_gift_area);
        mTvGiftCharm = view.findViewById(R.id.tv_gift_charm);
        mIvGiftImg = view.findViewById(R.id.iv_gift_img);
        mTvGiftMsg = view.findViewById(R.id.tv_gift_msg);
        mTvGiftBox = view.findViewById(R.id.tv_gift_box);
        mTvGiftSend = view.findViewById(R.id.tv_gift_send);
    }


    @Override
    public void bindData(GiftMsg chat, int position) {
        super.bindData(chat, position);
        try {
            tvXgroupName.setVisibility(View.VISIBLE);
            // The cast needs the card's parent to be a LinearLayout. Width is always 240 dp, and
            // the branches below set the height.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlGiftRoot.getLayoutParams();
            layoutParams.width = DensityUtils.dip2px(itemView.getContext(), 240);
            GiftInfo giftInfo = chat.getGiftInfo();
            if (giftInfo != null) {
                ImageLoader2.with(itemView.getContext()).load(giftInfo.getGift().getImage_url()).into(mIvGiftImg);

                mTvGiftMsg.setText(giftInfo.getGift().getWishes());

                // Gold is shown only when nonzero. A gift named Rose with charm 5 and gold 0 reads
                // "Rose +5魅力值"; with gold 10 it reads "Rose +5魅力值 +10金币".
                if (giftInfo.getGift().getUserReceiveGold() == 0) {
                    mTvGiftCharm.setText(String.format("%s +%d魅力值", giftInfo.getGift().getGname(), giftInfo.getGift().getCharmValue()));
                } else {
                    mTvGiftCharm.setText(String.format("%s +%d魅力值 +%d金币", giftInfo.getGift().getGname(), giftInfo.getGift().getCharmValue(),
                            giftInfo.getGift().getUserReceiveGold()));
                }
                // The gradient endpoints come from the gift's color strings; Color.parseColor
                // throws on an unparsable string, and the outer catch absorbs it.
                int[] bgColors = new int[]{Color.parseColor(giftInfo.getGift().getBgColor().getStart()),
                        Color.parseColor(giftInfo.getGift().getBgColor().getEnd())};
                GradientDrawable drawable;
                // Incoming gifts run the gradient left to right, own gifts right to left.
                if (!chat.isSelf()) {
                    drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, bgColors);
                    // The recipient check compares the gift's target uid with the signed-in
                    // account's uid.
                    if (giftInfo.getToUser().getsUid().equals(AccountUtils.getUid(itemView.getContext()))) {
                        mLlGiftArea.setVisibility(View.VISIBLE);
                        layoutParams.height = DensityUtils.dip2px(itemView.getContext(), 110);
                    } else {
                        mLlGiftArea.setVisibility(View.GONE);
                        layoutParams.height = DensityUtils.dip2px(itemView.getContext(), 70);
                    }

                    // Opens the gift box through the business object when one exists, and logs the
                    // entry with the group id in either case.
                    mTvGiftBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (proxy.getChatGroupBusiness() != null) {
                                proxy.getChatGroupBusiness().intentToGiftBox();
                            }
                            Map<String, Object> map = new HashMap<>();
                            map.put("group_id", chat.getToId());
                            EventLogger.getInstance().logEvent("gift_box_enter", "gift_message", map);
                        }
                    });

                    // Posts an EventBus event carrying this message for the gift board, and logs
                    // the sender as the target uid.
                    mTvGiftSend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new ChatGroupShowGiftBoardEvent(chat));

                            Map<String, Object> map = new HashMap<>();
                            map.put("group_id", chat.getToId());
                            map.put("to_uid", chat.getFromId());
                            EventLogger.getInstance().logEvent("click_gift_entrance_button", "gift", map);
                        }
                    });
                } else {
                    drawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, bgColors);
                    // Own gifts hide the sender name and the button area.
                    tvXgroupName.setVisibility(View.GONE);
                    mLlGiftArea.setVisibility(View.GONE);
                    layoutParams.height = DensityUtils.dip2px(itemView.getContext(), 70);
                }
                drawable.setCornerRadius(DensityUtils.dip2px(itemView.getContext(), 10));
                mRlGiftRoot.setBackground(drawable);
            } else {
                // Without gift info no image, text or background is set, and the card falls back
                // to 70 dp.
                mLlGiftArea.setVisibility(View.GONE);
                layoutParams.height = DensityUtils.dip2px(itemView.getContext(), 70);
            }
            mRlGiftRoot.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Attached outside the try, so the card stays tappable even if binding threw; it forwards
        // the message to the business object when one exists and logs the tap.
        mRlGiftRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (proxy.getChatGroupBusiness() != null) {
                    proxy.getChatGroupBusiness().clickGiftItem(chat);
                }

                Map<String, Object> map = new HashMap<>();
                map.put("group_id", chat.getToId());
                EventLogger.getInstance().logEvent("click_gift_message", "", map);
            }
        });
    }

    @Override
    protected void activate() {
    }

    @Override
    protected void deactivate() {

    }

    /**
     * Flower only for own messages; flower, then reply, for others.
     */
    @Override
    protected List<ChatFunctionData> getFunctionList(GiftMsg msg) {
        List<ChatFunctionData> functionDataList = new ArrayList<>();
        if (msg.isSelf()) {
            functionDataList.add(getFlowerChatFunctionData(msg));
            return functionDataList;
        } else {
            functionDataList.add(getFlowerChatFunctionData(msg));
            functionDataList.add(getReplyChatFunctionData(msg));
            return functionDataList;
        }
    }

    @Override
    protected void onClick(GiftMsg msg, int position) {
    }
}
