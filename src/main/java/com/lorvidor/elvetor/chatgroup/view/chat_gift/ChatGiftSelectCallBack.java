/*
 * Hands back the user picked in the gift receiver list.
 */
package com.lorvidor.elvetor.chatgroup.view.chat_gift;

import com.lorvidor.elvetor.chatgroup.ChatUserBean;

public interface ChatGiftSelectCallBack {
    void selectUser(ChatUserBean chatUserBean);
}
