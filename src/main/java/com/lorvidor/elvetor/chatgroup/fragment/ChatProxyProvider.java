/*
 * Supplies the ChatProxy that a chat list binds its adapter to.
 */
package com.lorvidor.elvetor.chatgroup.fragment;

import com.lorvidor.elvetor.chatgroup.model.ChatProxy;

public interface ChatProxyProvider {

  ChatProxy getProxy();
}
