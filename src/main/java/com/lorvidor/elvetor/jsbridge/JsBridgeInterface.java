package com.lorvidor.elvetor.jsbridge;

import com.lorvidor.elvetor.UserMsgActivity;

public class JsBridgeInterface {
    public JsBridgeInterface(UserMsgActivity arg0) {
        // GEN
    }
}
