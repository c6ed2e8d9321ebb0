/*
 * Binds one notice row (title, content, relative time, optional action button, avatar and unread
 * dot) and turns taps into opening the notice's chat. Notices come from two sources, told apart by
 * the from string. Server notices update read state through NoticeDataManager, and SDK notices
 * through ChatMsgManager, using the ChatMsg the hosting NoticeListActivity looks up. The host is
 * cast to NoticeListActivity, which also supplies the SDK avatar URL and the page title used in
 * logs.
 */
package com.baidu.message.im.holders;

import com.baidu.message.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.imsdk.chatmessage.ChatMsgManager;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.message.im.model.NoticeItem;
import com.baidu.message.im.manager.ImManager;
import com.baidu.message.im.ui.activity.NoticeListActivity;
import com.baidu.message.im.util.FormatUtil;
import com.baidu.message.im.util.NoticeDataManager;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NoticeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public Context context;

    public RelativeLayout rootLayout;
    public TextView detailButton;
    public ImageView headIcon;
    public TextView titleView;
    public TextView contentView;
    public TextView timeView;
    public TextView redDot;

    public NoticeItem notice;
    public int position;
    /**
     * Source tag copied from the item during bind; openDetail reuses it to choose which read-state
     * path to take.
     */
    public String from;

    public NoticeHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        rootLayout = (RelativeLayout) itemView.findViewById(R.id.notice_item_root_view);
        detailButton = (TextView) itemView.findViewById(R.id.detail_btn);
        headIcon = (ImageView) itemView.findViewById(R.id.head_portrait);
        titleView = (TextView) itemView.findViewById(R.id.notice_list_title);
        contentView = (TextView) itemView.findViewById(R.id.notice_list_content);
        timeView = (TextView) itemView.findViewById(R.id.notice_time);
        redDot = (TextView) itemView.findViewById(R.id.notice_detai_red_dot);

        // The row and the button both lead to openDetail.
        rootLayout.setOnClickListener(this);
        detailButton.setOnClickListener(this);
    }

    public void bind(NoticeItem notice, int position, boolean triggerLog) {
        this.notice = notice;
        this.position = position;
        if (notice != null) {
            from = notice.getFrom();
            titleView.setText(notice.getTitle());
            contentView.setText(notice.getContent());
            // The creation time is divided by 1000 before FormatUtil.formatTime; e.g. 5000 becomes
            // 5.
            String time = FormatUtil.formatTime(context, notice.getCreateTime() / 1000);
            timeView.setText(time);

            // An empty label hides the button with GONE, so it leaves no gap.
            if (TextUtils.isEmpty(notice.getButtonText())){
                detailButton.setVisibility(View.GONE);
            }else {
                detailButton.setVisibility(View.VISIBLE);
                detailButton.setText(notice.getButtonText());
            }

            NoticeListActivity activity = (NoticeListActivity) context;
            // For server notices the dot reflects the read flag as loaded, and updateReadState
            // then runs for the notice id on every bind, so this bind can still show the dot.
            if (from.equals("haokan_server_notice")) {
                ImManager.getInstance().showAvatar(context, notice.getAvatarUrl(), headIcon, R.drawable.message_place_holder, true);
                if (notice.isRead()) {
                    redDot.setVisibility(View.GONE);
                } else {
                    redDot.setVisibility(View.VISIBLE);
                }
                NoticeDataManager.getInstance().updateReadState(notice.getNoticeId());
            }
            // SDK notices use the activity's icon URL. Those without a chat id cannot be opened,
            // so they are marked clicked as soon as they are bound.
            if (from.equals("im_sdk_notice")) {
                ImManager.getInstance().showAvatar(context, activity.iconUrl, headIcon, R.drawable.message_place_holder, true);
                if (notice.isRead()) {
                    redDot.setVisibility(View.GONE);
                } else {
                    redDot.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(notice.getChatId())) {
                    markRead(activity);
                }
            }

            // The display log carries the title in a JSON object. Any exception while building or
            // sending it is swallowed, so binding still completes.
            if (triggerLog) {
                try {
                    JSONObject object = new JSONObject();
                    notice.getChatMsgId();
                    object.put("title", notice.getTitle());
                    ImManager.getInstance().sendDisplayLog("news_notice", activity.titleNotice, "", object);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.detail_btn) {
            openDetail();
        }
        if (view.getId() == R.id.notice_item_root_view) {
            openDetail();
        }
    }

    private void openDetail() {
        // With no chat id there is nothing to open, so the tap is ignored and read state stays as
        // bind left it.
        if (TextUtils.isEmpty(notice.getChatId())) {
            return;
        }
        NoticeListActivity activity = (NoticeListActivity) context;

        if (from.equals("haokan_server_notice")) {
            NoticeDataManager.getInstance().updateReadState(notice.getNoticeId());
        }else if(from.equals("im_sdk_notice")){
            markRead(activity);
        }
        // The dot is hidden at once instead of waiting for a rebind.
        redDot.setVisibility(View.GONE);

        ImManager.getInstance().openChat(context, notice.getChatId());

        List<Map.Entry<String, String>> extList = new ArrayList<>();
        extList.add(new AbstractMap.SimpleEntry("title", notice.getTitle()));
        ImManager.getInstance().sendClickLog("news_notice", "", activity.titleNotice, "", extList);
    }

    /**
     * Looks up the SDK message by the notice's message id through the activity and marks it
     * clicked; a null lookup result is skipped.
     */
    private void markRead(NoticeListActivity activity) {
        ChatMsg chatMsg = activity.getChatMsg(notice.getChatMsgId());
        if (null != chatMsg) {
            ChatMsgManager.markMsgClicked(context, chatMsg);
        }
    }
}
