package com.lorvidor.elvetor.jsbridge.handler;

import com.lorvidor.elvetor.jsbridge.action.JsAction;

/** A web page's own action handler, asked before the bridge's shared actions. */
public interface CommonHandler extends JsAction {
}
