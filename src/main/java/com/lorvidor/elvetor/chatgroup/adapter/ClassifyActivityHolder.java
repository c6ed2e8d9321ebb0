/*
 * Binds an activity-type entry of the classify list onto the views inherited from
 * BaseClassifyRoomHolder. initData hides the title, recent-talker marquee, flower, voice and
 * online-count views. It shows the classify tag only when both the tag icon and the tag text are
 * present, and it sets fixed enter and status texts. The overrides return the row's name and
 * header image from the item's topic, and its type colors from the group classify.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.RoomInfo;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.zalretor.android.lib.AppManger;
import com.zalretor.libs.glide.ImageLoader2;

public class ClassifyActivityHolder extends
                                           BaseClassifyRoomHolder<RoomInfo.GroupListBean> {

    public ClassifyActivityHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initData(int position) {
        tvGroupTitle.setVisibility(View.GONE);
        // Both the icon and the text must be non-empty. Otherwise the whole tag layout is hidden,
        // so a recycled row shows no stale tag.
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
        mvRecent.setVisibility(View.GONE);
        mTvDayFlowersStr.setVisibility(View.GONE);
        mTvDayFlowers.setVisibility(View.GONE);
        vsVoice.setVisibility(View.GONE);
        mTvNumOnline.setVisibility(View.GONE);
        mvRecent.setVisibility(View.GONE);
        mIvOnlineNumHeadIcon.setVisibility(View.GONE);
        mTvRoomEnter.setText("\u53bb\u73a9");
        mTvRommStatus.setText("\u6709\u4eba\u6b63\u5728\u73a9");
        // The status text gets a 12dp left margin, converted to pixels with the application
        // context. The params are set back so that the layout picks up the change.
        ViewGroup.MarginLayoutParams
                layoutParams = (ViewGroup.MarginLayoutParams) mTvRommStatus.getLayoutParams();
        layoutParams.leftMargin = DensityUtils.dp2px(AppManger.getInstance().getApp(), 12.0F);
        mTvRommStatus.setLayoutParams(layoutParams);
    }

    @Override
    public String getGroupName() {
        return roomInfo.getItem_info().getTopic().getText();
    }

    @Override
    public String getHeaderIcon() {
        return roomInfo.getItem_info().getTopic().getTopic_cover();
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
