/*
 * A serializable page of gift receivers together with a has_more flag; each setter returns this so
 * calls can be chained.
 */
package com.lorvidor.elvetor.chatgroup.view.chat_gift;

import com.lorvidor.elvetor.chatgroup.ChatUserBean;

import java.io.Serializable;
import java.util.List;

public class ChatGiftReceiverBean implements Serializable {
    /**
     * ChatGiftReceivers treats 0 as the last page and stops loading more; any other value keeps
     * paging on.
     */
    private int has_more;
    private List<ChatUserBean> receivers;

    public int getHas_more() {
        return has_more;
    }

    public ChatGiftReceiverBean setHas_more(int has_more) {
        this.has_more = has_more;
        return this;
    }

    public List<ChatUserBean> getReceivers() {
        return receivers;
    }

    public ChatGiftReceiverBean setReceivers(List<ChatUserBean> receivers) {
        this.receivers = receivers;
        return this;
    }
}
