package com.baidu.message.im.model;

import android.text.TextUtils;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.message.im.util.NoticeDataManager;

import org.json.JSONObject;

/**
 * One row of a notice list (NoticeListActivity): either an IM message of a notice account
 * (from "im_sdk_notice") or a notice of the server's notice groups (from "haokan_server_notice").
 * Times: createTime in milliseconds; msgTime is the source's own time, which paging passes back.
 */
public class NoticeItem {
    private String from = "";
    private String noticeId = "";
    private long chatMsgId;
    private String chatId = "";
    private String title = "";
    private String content = "";
    private String buttonText = "";
    private String avatarUrl = "";
    private long createTime;
    private long msgTime;
    private boolean read;

    /**
     * An IM message: its JSON body gives title, text, button and the link that opens it; its
     * time is in seconds.
     */
    public void bindChatMsg(ChatMsg chatMsg, String from) {
        this.from = from == null ? "" : from;
        if (chatMsg == null) {
            return;
        }
        chatMsgId = chatMsg.getMsgId();
        noticeId = String.valueOf(chatMsg.getMsgId());
        msgTime = chatMsg.getMsgTime();
        createTime = msgTime * 1000L;
        read = chatMsg.isClicked();
        content = chatMsg.getMsgContent();
        try {
            JSONObject body = new JSONObject(chatMsg.getJsonContent());
            title = body.optString("title", title);
            content = body.optString("text", body.optString("content", content));
            buttonText = body.optString("button_text", buttonText);
            avatarUrl = body.optString("icon", avatarUrl);
            chatId = body.optString("url", body.optString("schema", chatId));
        } catch (Exception e) {
            // a plain text message: its text is the content
        }
    }

    /**
     * A server notice: its time is in milliseconds; read state comes from NoticeDataManager.
     */
    public void bindNoticeMessage(NoticeMessage notice, String from) {
        this.from = from == null ? "" : from;
        if (notice == null) {
            return;
        }
        noticeId = notice.getMsgId() == null ? "" : notice.getMsgId();
        title = notice.getTitle() == null ? "" : notice.getTitle();
        content = notice.getContent() == null ? "" : notice.getContent();
        avatarUrl = notice.getIcon() == null ? "" : notice.getIcon();
        chatId = notice.getCmd() == null ? "" : notice.getCmd();
        createTime = notice.getTime();
        msgTime = notice.getTime();
        read = !TextUtils.isEmpty(noticeId) && NoticeDataManager.getInstance().isRead(noticeId);
    }

    public String getFrom() {
        return from;
    }

    /** Tells rows apart for the display log: the source and the notice's id. */
    public String getKey() {
        return from + ":" + noticeId;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public long getChatMsgId() {
        return chatMsgId;
    }

    public String getChatId() {
        return chatId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getMsgTime() {
        return msgTime;
    }

    /** The sort key of IMModel.sortPaItems: newest first. */
    public long getTimestamp() {
        return createTime;
    }

    public boolean isRead() {
        return read;
    }
}
