/*
 * Serializable config with public fields: recall alert, notice, gift box link, greeting text,
 * songs flag.
 */
package com.lorvidor.elvetor.chatgroup.model;

import java.io.Serializable;

public class ChatRoomConfig implements Serializable {

    public RecallAlertInfo recall_alert;

    public ChatRoomNoticeInfo notice;

    public String gift_box_link;
    public String new_user_greet_text;
    public int is_songs_visible;
}
