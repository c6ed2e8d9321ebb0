/*
 * Groups the parts of one live message payload: lists of PlainData, GiftBean, Comment and Meta,
 * plus a type string, a numeric sid, an isGlobal int and a my-gift flag. The setters store list
 * references directly and return this for chaining, except setIsGlobal, which returns void.
 */
package com.zalretor.live.network.entity.live_msg;

import com.zalretor.gift.network.entity.GiftBean;
import com.zalretor.mqtt2.service.section.Meta;

import java.util.List;

public class LiveData {

    private List<PlainData> plainData;
    private List<GiftBean> giftBean;
    private List<Comment> comment;
    private List<Meta> meta;
    private String type;
    /**
     * Here sid is a long, whereas Comment keeps its sid as a String defaulting to "0", so values
     * must be converted when moved between them.
     */
    private long sid;
    private int isGlobal;
    /**
     * Starts false; only setHasMyGift changes it.
     */
    private boolean hasMyGift = false;

    public boolean isHasMyGift() {
        return hasMyGift;
    }

    public LiveData setHasMyGift(boolean hasMyGift) {
        this.hasMyGift = hasMyGift;
        return this;
    }

    public List<PlainData> getPlainData() {
        return plainData;
    }

    public LiveData setPlainData(List<PlainData> plainData) {
        this.plainData = plainData;
        return this;
    }

    public List<GiftBean> getGiftBean() {
        return giftBean;
    }

    public LiveData setGiftBean(List<GiftBean> giftBean) {
        this.giftBean = giftBean;
        return this;
    }

    public List<Comment> getComment() {
        return comment;
    }

    public LiveData setComment(List<Comment> comment) {
        this.comment = comment;
        return this;
    }

    public List<Meta> getMeta() {
        return meta;
    }

    public LiveData setMeta(List<Meta> meta) {
        this.meta = meta;
        return this;
    }

    public String getType() {
        return type;
    }

    public long getSid() {
        return sid;
    }

    public LiveData setSid(long sid) {
        this.sid = sid;
        return this;
    }

    public LiveData setType(String type) {
        this.type = type;
        return this;
    }


    public int getIsGlobal() {
        return isGlobal;
    }

    public void setIsGlobal(int isGlobal) {
        this.isGlobal = isGlobal;
    }

}
