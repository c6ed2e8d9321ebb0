/*
 * Lists four integer message-type codes; the values skip 2 and 5, so only 1, 3, 4 and 6 have
 * names.
 */
package com.lorvidor.elvetor.chatgroup.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/*
文字--1，语音--3，小贴士--4，时间--6
 */
@Retention(RetentionPolicy.SOURCE)
public @interface MessageType {
    static final int MESSAGE_TYPE_TXT = 1;
    static final int MESSAGE_TYPE_VOICE = 3;
    static final int MESSAGE_TYPE_TIPS = 4;
    static final int MESSAGE_TYPE_TIME = 6;
}
