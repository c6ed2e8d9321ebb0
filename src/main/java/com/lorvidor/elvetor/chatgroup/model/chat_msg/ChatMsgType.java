/*
 * Runtime-retained class annotation that gives a message class its main and sub type numbers. Both
 * default to 0, so TextMsg, which declares only mainType = 1, reads back subType 0.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ChatMsgType {
    int mainType() default 0;
    int subType() default 0;
}
