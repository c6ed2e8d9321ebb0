/*
 * Four boolean flags that tell a message list view how to update, all false until set. Each setter
 * returns this, so a caller can write new ViewStatus().setScrollBottom(true).setClear(true) and
 * pass a single object.
 */
package com.lorvidor.elvetor.chatgroup.model;

public class ViewStatus {
    /**
     * insert代表没有对应消息需要插入
     * scrollBottom代表滑动到最底部
     * fromHistory代表是第一次加载
     * clear代表删除本地消息重新加载
     */
    private boolean insert;

    private boolean scrollBottom;

    private boolean fromHistory;

    private boolean clear;

    public boolean isFromHistory() {
        return fromHistory;
    }

    public ViewStatus setFromHistory(boolean fromHistory) {
        this.fromHistory = fromHistory;
        return this;
    }

    public boolean isClear() {
        return clear;
    }

    public ViewStatus setClear(boolean clear) {
        this.clear = clear;
        return this;
    }

    public boolean isScrollBottom() {
        return scrollBottom;
    }

    public ViewStatus setScrollBottom(boolean scrollBottom) {
        this.scrollBottom = scrollBottom;
        return this;
    }

    public boolean isInsert() {
        return insert;
    }

    public ViewStatus setInsert(boolean insert) {
        this.insert = insert;
        return this;
    }
}
