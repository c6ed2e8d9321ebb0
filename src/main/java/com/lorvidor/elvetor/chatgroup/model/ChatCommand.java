package com.lorvidor.elvetor.chatgroup.model;

/**
 * 接口协议，mark
 */
public interface ChatCommand {
}
