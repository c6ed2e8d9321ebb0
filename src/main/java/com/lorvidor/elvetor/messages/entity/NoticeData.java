/*
 * Copies the five fields of a NoticePush into camel-case getters; NoticeViewFactory reads all of
 * them except the type.
 */
package com.lorvidor.elvetor.messages.entity;

/** A notice for the pop over the bottom tab, taken from its push. */
public class NoticeData {
    private int type;
    private String headImg;
    private String title;
    private String typeText;
    private String newMsgNum;

    /**
     * push must not be null; MessageCenter.cache checks for null before calling this.
     */
    public NoticeData(NoticePush push) {
        type = push.getType();
        headImg = push.getHead_img();
        title = push.getTitle();
        typeText = push.getType_text();
        newMsgNum = push.getNew_msg_num();
    }

    public int getType() {
        return type;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeText() {
        return typeText;
    }

    public String getNewMsgNum() {
        return newMsgNum;
    }
}
