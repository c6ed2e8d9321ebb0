/*
 * Abstract RecyclerView row holder for a room list, generic over the item type. The constructor
 * looks up each child view once by id, and bindData stores the item, loads the same header image
 * twice with Glide, sets the trimmed name and then calls the subclass's initData. Subclasses
 * supply the name, icon and colours from the stored roomInfo.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.MarqueeModel;
import com.lorvidor.elvetor.chatgroup.view.FlowLayout;
import com.lorvidor.elvetor.chatgroup.view.RecentMsgMarqueeView;
import com.lorvidor.elvetor.view.VoiceStatusView;
import com.tormelix.other.util.ApkDownloadTask;
import com.zalretor.libs.glide.ImageLoader;

public abstract class BaseClassifyRoomHolder <T> extends RecyclerView.ViewHolder{

    /**
     * Assigned at the start of bindData, so it is null until the first bind and then holds the
     * latest item for the abstract getters to read.
     */
    protected T roomInfo;

    protected View view;
    //头像
    protected ImageView mIvHeader;
    //房间标题
    protected TextView tvGroupTitle;
    //语音房麦位显示
    protected VoiceStatusView vsVoice;
    //表示房间进展
    protected TextView mTvDayFlowersStr;
    protected TextView mTvDayFlowers;
    //房间名字
    protected TextView mTvGroupName;
    //房间TAG
    protected LinearLayout llGroupTag;
    protected ImageView mIvGroupTagIcon;
    //在线人数头像、头像背景
    protected ImageView mIvOnlineNumHeadIcon, mIvHeadIconbg;
    protected TextView mTvGroupTag;
    //房间状态
    protected TextView mTvRommStatus;
    //房间在线人数
    protected TextView mTvNumOnline;
    //加入按钮
    protected TextView mTvRoomEnter;
    protected FlowLayout mFlGroupLable;
    protected RelativeLayout mRlFilterbg;

    //滚动消息
    public RecentMsgMarqueeView<MarqueeModel> mvRecent;

    /**
     * Lookups run once per holder and are reused across recycled binds; an id absent from the
     * inflated layout leaves its field null.
     */
    public BaseClassifyRoomHolder(View itemView) {
        super(itemView);
        view = itemView;
        mIvHeader = view.findViewById(R.id.iv_header);
        tvGroupTitle = view.findViewById(R.id.tv_group_title);
        vsVoice = view.findViewById(R.id.vs_voice);
        mTvDayFlowersStr = view.findViewById(R.id.tv_day_flowers_str);
        mTvDayFlowers = view.findViewById(R.id.tv_day_flowers);
        mTvGroupName = view.findViewById(R.id.tv_group_name);
        llGroupTag = view.findViewById(R.id.ll_group_tag);
        mIvGroupTagIcon = view.findViewById(R.id.iv_group_tag_icon);
        mIvOnlineNumHeadIcon = view.findViewById(R.id.img_group_online_num_head);
        mIvHeadIconbg = view.findViewById(R.id.iv_room_list_head_icon_bg);
        mTvGroupTag = view.findViewById(R.id.tv_group_tag);
        mTvRommStatus = view.findViewById(R.id.tx_room_status);
        mTvNumOnline = view.findViewById(R.id.tv_group_online_num);
        mTvRoomEnter = view.findViewById(R.id.tv_room_list_classify_enter);
        mFlGroupLable = view.findViewById(R.id.fl_group_lable);
        mRlFilterbg = view.findViewById(R.id.rl_room_list_filter_bg);
        mvRecent = view.findViewById(R.id.mv_recent);
    }

    public void bindData(T t,int pos){
        // Must come first because getHeaderIcon and getGroupName below read roomInfo.
        roomInfo = t;
        // Rounded, centre-cropped copy goes into the background view; the corner radius is the 9
        // dp value passed through dpToPx with the item's context.
        ImageLoader.with(view.getContext())
                .load(getHeaderIcon())
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(ApkDownloadTask.dpToPx(itemView.getContext(), 9.0F))))
            .into(mIvHeadIconbg);
        // Same source loaded again as a plain centre-cropped bitmap into the header view.
        ImageLoader.with(view.getContext())
                .asBitmap()
                .load(getHeaderIcon())
                .centerCrop()
                .into(mIvHeader);

        // getGroupName must not return null, since trim on null throws NullPointerException.
        mTvGroupName.setText(getGroupName().trim());
        // Runs last so subclass binding can override anything set above.
        initData(pos);
    }

    public abstract String getGroupName();

    public abstract String getHeaderIcon();

    public abstract String getTypeEndColor();

    public abstract String getTypeStartColor();

    public abstract void initData(int position);
}
