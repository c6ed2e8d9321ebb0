/*
 * Binds a group-chat entry of the classify room list: title, classify tag, online count, topic
 * gradient, recent-talker marquee, daily flowers and a voice button for the topic audio. initData
 * fills each view from the row's item info and returns early if that info is missing. The voice
 * button keeps its animation in step with the topic's audio status, which onVoiceClick updates
 * before asking ClassifyRoomListAdapter to play or stop. A click on the header image asks the
 * adapter to open the room at the bound position.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.ChatUserBean;
import com.lorvidor.elvetor.chatgroup.fragment.roomlist_b.ClassifyRoomListAdapter;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.chatgroup.model.MarqueeModel;
import com.lorvidor.elvetor.chatgroup.model.RoomInfo;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.zalretor.android.lib.AppManger;
import com.zalretor.cloud.Cloud;
import com.zalretor.libs.glide.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class ClassifyChatHolder extends
                                       BaseClassifyRoomHolder<RoomInfo.GroupListBean> {

    /**
     * List adapter that plays or stops topic audio and opens rooms by position.
     */
    private ClassifyRoomListAdapter adapter;
    public ClassifyChatHolder(View itemView, ClassifyRoomListAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
    }

    @Override
    public void initData(int position) {
        // Without item info nothing is bound, so the row keeps whatever a previous bind left in
        // its views.
        if (roomInfo == null || roomInfo.getItem_info() == null) {
            return;
        }
        if (!TextUtils.isEmpty(roomInfo.getItem_info().getGroup_title().getText())) {
            tvGroupTitle.setVisibility(View.VISIBLE);
            tvGroupTitle.setText(roomInfo.getItem_info().getGroup_title().getText());
        } else {
            tvGroupTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(roomInfo.getItem_info().getGroup_classify().getIcon()) &&
                !TextUtils.isEmpty(roomInfo.getItem_info().getGroup_classify().getText())) {
            ImageLoader2.with(itemView.getContext()).asDrawable()
                    .placeholder(R.drawable.chatroom_icon_chat_small)
                    .load(roomInfo.getItem_info().getGroup_classify().getIcon())
                    .into(mIvGroupTagIcon);
            mTvGroupTag.setText(roomInfo.getItem_info().getGroup_classify().getText());
            llGroupTag.setVisibility(View.VISIBLE);
        } else {
            llGroupTag.setVisibility(View.GONE);
        }
        mFlGroupLable.setVisibility(View.GONE);
        mTvNumOnline.setText(roomInfo.getItem_info().getTotal_user_cnt() + "");
        mTvNumOnline.setVisibility(View.VISIBLE);
        // The status text comes from the Cloud value group_chat_room_status, with a fixed string
        // as the default.
        mTvRommStatus.setText(Cloud.get().getString("group_chat_room_status", "\u6709\u4eba\u6b63\u5728\u6253\u64c2"));
        try {
            ChatGroup.GroupInfosBean.TopicBean topic = roomInfo.getItem_info().getTopic();
            if (topic != null) {
                String start_color = topic.getColor_start();
                String end_color = topic.getColor_end();

                // If either topic color is empty, both fall back to a fixed pair, so a topic color
                // is never mixed with a default. A malformed color string makes Color.parseColor
                // throw; the catch prints it and the background stays unchanged.
                if (TextUtils.isEmpty(start_color) || TextUtils.isEmpty(end_color)) {
                    start_color = "#F2A68DFB";
                    end_color = "#F2FC9EFD";
                }
                int[] colors = {Color.parseColor(start_color), Color.parseColor(end_color)};
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
                gradientDrawable.setCornerRadius(DensityUtils.dp2px(AppManger.getInstance().getApp(), 9.0F));
                mRlFilterbg.setBackground(gradientDrawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hidden first, then shown only when recent talkers exist. Null entries are skipped, and
        // each talker becomes a marquee item with their icon and a fixed text.
        mvRecent.setVisibility(View.GONE);
        if (roomInfo.getItem_info().getRecent_talker() != null &&
                !roomInfo.getItem_info().getRecent_talker().isEmpty()) {
            List<MarqueeModel> marqueeModels = new ArrayList<>();
            for (ChatUserBean bean : roomInfo.getItem_info().getRecent_talker()) {
                if (bean != null) {
                    MarqueeModel marqueeModel = new MarqueeModel();
                    marqueeModel.setImg(bean.getUser_icon());
                    marqueeModel.setText("\u521a\u8bf4\u4e86\u53e5\u8bdd");
                    marqueeModels.add(marqueeModel);
                }
            }
            mvRecent.setVisibility(View.VISIBLE);
            mvRecent.startWithList(marqueeModels);
        }
        mTvDayFlowers.setVisibility(View.VISIBLE);
        // An empty daily flower value is shown as "0".
        if (!TextUtils.isEmpty(roomInfo.getItem_info().getDaily_flower())) {
            mTvDayFlowers.setText(roomInfo.getItem_info().getDaily_flower());
        } else {
            mTvDayFlowers.setText("0");
        }
        vsVoice.setVisibility(View.VISIBLE);
        initItemVoice(position);
        // The listener captures the position passed to this bind, so it opens the room at that
        // position.
        mIvHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    adapter.startGroupChatRoom(position);
                }
            }
        });
    }

    private void initItemVoice(final int position) {
        vsVoice.setAnimRight(R.drawable.anim_primary_horn);
        vsVoice.setRightIdle(R.drawable.mms_icon_bubble_trumpet_left3_green);

        // Audio status 2 is treated as playing: the animation starts on bind and a click stops it.
        // Any other status stops the animation.
        if (roomInfo.getItem_info().getTopic().getAudioStatus() == 2) {
            setVoiceStatusPlay("auto");
        } else {
            setVoiceStatusStop("other");
        }
        vsVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVoiceClick(position);
            }
        });
    }

    /**
     * A click toggles. While the status is 2, it stops the animation and the adapter's audio.
     * Otherwise it sets the status to 2 before starting the animation and asking the adapter to
     * play this item at the position.
     */
    private void onVoiceClick(int position) {
        if (roomInfo.getItem_info().getTopic().getAudioStatus() == 2) {
            setVoiceStatusStop("click_other_card");
            adapter.stopVoice("click_other_card");
        } else {
            roomInfo.getItem_info().getTopic().setAudioStatus(2);
            setVoiceStatusPlay("click");
            adapter.play(roomInfo.getItem_info(), "click",position);
        }
    }

    private void setVoiceStatusStop(String source) {
        vsVoice.stopAnim(false);
    }

    private void setVoiceStatusPlay(String source) {
        vsVoice.startAnim(false, false);
    }

    @Override
    public String getGroupName() {

        // Any failure, such as a missing item or topic (whose text is then null), returns a fixed
        // fallback name instead of throwing.
        try {
            String text = roomInfo.getItem_info().getTopic().getText();
            if (text != null) {
                return text;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "\u7fa4\u804a";
    }

    @Override
    public String getHeaderIcon() {
        // The header image is the group admin's icon, not the topic cover.
        return roomInfo.getItem_info().getGroup_admin().getUser_icon();
    }

    @Override
    public String getTypeStartColor() {
        return roomInfo.getItem_info().getGroup_classify().getStart_color();
    }

    @Override
    public String getTypeEndColor() {
        return roomInfo.getItem_info().getGroup_classify().getEnd_color();
    }
}
