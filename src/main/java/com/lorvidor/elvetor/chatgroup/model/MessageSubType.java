/*
 * Groups integer sub-type codes as constants on an annotation that is kept only in source, so at
 * run time only the int values matter.
 */
package com.lorvidor.elvetor.chatgroup.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MessageSubType {
    /**
     * Negative codes sit apart from the positive ones, and the positive ones are not in order (5
     * and 6 come between 3 and 11), so a new code must be checked against every existing one.
     */
    static final int MESSAGE_TYPE_WELCOME = -1;
    static final int MESSAGE_TYPE_NOTICE_TIPS = -2;
    static final int MESSAGE_TYPE_REFRESH_MONEY = -3;

    static final int TYPE_NONE = 0;

    static final int TYPE_MSG_RED_PACKET = 1;
    static final int TYPE_MSG_IMAGE = 2;
    static final int TYPE_MSG_GIF = 3;
    static final int TYPE_MSG_SING_ARENA = 11;
    static final int TYPE_MSG_MUSIC = 12;
    static final int TYPE_MSG_NOTICE = 5;
    static final int TYPE_MSG_GIFT = 6;
    //评价类型消息
    static final int TYPE_EVALUATION = 21;
}
