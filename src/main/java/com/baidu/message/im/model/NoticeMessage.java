/*
 * Holds one message-center notice and its group, filled from the notice list's JSON by parse and
 * from the setters, and turns it into a list row through toFirstShowSession. parse sets only the
 * per-notice fields; the group's name, ids, style, pin flag and unread count arrive only through
 * setters, so they must be set before toFirstShowSession for the row to carry them. time is in
 * milliseconds, derived from the send time in seconds, and getSendTime turns it back.
 */
package com.baidu.message.im.model;

import android.text.TextUtils;

import com.baidu.message.im.sort.FirstShowSession;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One notice of the message center: a message of a notice group (push, orders, ...) with its
 * title, text, cover, the page it opens (cmd) and when it came; the group's name, id, pinning and
 * style travel with it.
 */
public class NoticeMessage implements Serializable {
    /**
     * A fixed version id: serialized notices read back as long as it stays the same.
     */
    public static final long serialVersionUID = 2839170413518870533L;

    private String msgId;
    private String title;
    private String content;
    private String coverUrl;
    private String cmd;
    private String vid;
    private String pushId;
    private String icon;
    private String tag;
    private String paName;
    private String paId;
    private String groupId;
    private String style;
    private String sendTime;
    /**
     * Milliseconds; 0 until a send time parses or setTime is called.
     */
    private long time;
    /**
     * 1 marks the group as pinned; any other value does not.
     */
    private int top;
    private int count;
    /**
     * Set once its display has been logged.
     */
    public boolean logShowed;

    /**
     * Reads a notice of the notice list's json: id, title, content, cover, scheme, vid, push id,
     * icon, tag and the send time (seconds).
     */
    public void parse(JSONObject json) {
        // A null object leaves every field as it was.
        if (json == null) {
            return;
        }
        // Each key falls back to the field's current value, so an absent key keeps what an earlier
        // parse or setter stored.
        msgId = json.optString("id", msgId);
        title = json.optString("title", title);
        content = json.optString("content", content);
        coverUrl = json.optString("cover_img", coverUrl);
        cmd = json.optString("schema", cmd);
        vid = json.optString("vid", vid);
        pushId = json.optString("push_id", pushId);
        icon = json.optString("icon", icon);
        tag = json.optString("tag", tag);
        sendTime = json.optString("send_time", sendTime);
        if (!TextUtils.isEmpty(sendTime)) {
            try {
                // Seconds to milliseconds, e.g. "1500" gives 1500000; a non-numeric value leaves
                // time unchanged, while sendTime keeps the raw text.
                time = Long.parseLong(sendTime) * 1000L;
            } catch (NumberFormatException e) {
                // keeps the time it had
            }
        }
    }

    /**
     * The message center's row for this notice's group.
     */
    public FirstShowSession toFirstShowSession() {
        FirstShowSession session = new FirstShowSession();
        // The row is keyed by the group's style; a null style stays null here, unlike the text
        // fields below.
        session.sessionKey = style;
        session.name = paName == null ? "" : paName;
        session.title = title == null ? "" : title;
        // The title serves as both the row's title and its last message; content is not used.
        session.lastMsg = title == null ? "" : title;
        session.lastMsgTime = time;
        session.iconUrl = icon == null ? "" : icon;
        session.tag = tag == null ? "" : tag;
        session.unreadCount = count;
        session.isPinned = top == 1;
        session.isStranger = true;
        session.vipFlag = groupId;
        // The row keeps this notice, so it can be read back from the session.
        session.sessionExtra = this;
        return session;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getVid() {
        return vid;
    }

    public String getPushId() {
        return pushId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPaName() {
        return paName;
    }

    public void setPaName(String paName) {
        this.paName = paName;
    }

    public String getPaId() {
        return paId;
    }

    public void setPaId(String paId) {
        this.paId = paId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getSendTime() {
        // When no send time was parsed or set, it is rebuilt from time by whole division, e.g.
        // 1500999 ms gives "1500".
        return sendTime == null ? String.valueOf(time / 1000L) : sendTime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
