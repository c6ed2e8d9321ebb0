package com.lorvidor.elvetor.jsbridge;

import com.lorvidor.elvetor.UserVideosActivity;

public class DefaultJsHandler {
    public DefaultJsHandler(UserVideosActivity arg0) {
        // GEN
    }
}
