/*
 * Binds a voice-room entry of the classify list, reading the entry's voice info instead of item
 * info. initData shows a fixed voice tag, hides the chat-only views and writes the audience count
 * into the flowers label, abbreviating counts of 10000 or more. The type gradient uses fixed start
 * and end colors.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import android.view.View;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.RoomInfo;
import com.zalretor.libs.glide.ImageLoader2;

import java.text.DecimalFormat;

public class ClassifyVoiceHolder extends
                                         BaseClassifyRoomHolder<RoomInfo.GroupListBean> {

    public ClassifyVoiceHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initData(int position) {
        tvGroupTitle.setVisibility(View.GONE);
        ImageLoader2.with(itemView.getContext())
                .load("")
                .placeholder(R.drawable.chatroom_icon_sound_small)
                .into(mIvGroupTagIcon);
        mTvGroupTag.setText("\u8bed\u97f3\u804a\u5929");
        mFlGroupLable.setVisibility(View.GONE);
        mvRecent.setVisibility(View.GONE);
        // Counts from 10000 up are divided by 10000 and formatted with one decimal, then "w" and a
        // fixed suffix. For example, 12345 gives "1.2w" and 10000 gives "1.0w". Smaller counts
        // print whole, so 9876 stays "9876" before the suffix.
        int size = roomInfo.getVoice_info().getAudience_count();
        if (size >= 10000) {
            DecimalFormat df = new DecimalFormat("#.0");

            mTvDayFlowersStr.setText(df.format(size / 10000.0) + "w\u4eba\u5728\u7ebf");
        } else {
            mTvDayFlowersStr.setText(size + "\u4eba\u5728\u7ebf");
        }
        mTvDayFlowersStr.setVisibility(View.VISIBLE);
        mTvDayFlowers.setVisibility(View.GONE);
        vsVoice.setVisibility(View.GONE);
        mTvNumOnline.setVisibility(View.GONE);
        mvRecent.setVisibility(View.GONE);
    }

    @Override
    public String getGroupName() {
        return roomInfo.getVoice_info().getName();
    }

    @Override
    public String getHeaderIcon() {
        return roomInfo.getVoice_info().getCover_img();
    }

    @Override
    public String getTypeEndColor() {
        return "#FF5DA4F9";
    }

    @Override
    public String getTypeStartColor() {
        return "#FF65C6FF";
    }
}
