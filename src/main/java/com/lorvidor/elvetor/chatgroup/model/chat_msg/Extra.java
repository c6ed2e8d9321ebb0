package com.lorvidor.elvetor.chatgroup.model.chat_msg;

import java.io.Serializable;

/**
 * 附加值的实体类
 */
public class Extra implements Serializable{
}
