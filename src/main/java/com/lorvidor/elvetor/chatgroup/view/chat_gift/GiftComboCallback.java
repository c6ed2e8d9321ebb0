/*
 * Listener told whether a ChatGroupSvgaView is now visible.
 */
package com.lorvidor.elvetor.chatgroup.view.chat_gift;

public interface GiftComboCallback {
    void visible(boolean show);
}
