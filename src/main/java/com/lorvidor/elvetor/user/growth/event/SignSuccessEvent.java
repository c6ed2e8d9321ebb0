package com.lorvidor.elvetor.user.growth.event;

import com.lorvidor.elvetor.user.model.SignResult;

public class SignSuccessEvent {
    private Object data;

    public Object getData() {
        return data;
    }

    public SignSuccessEvent(SignResult arg0) {
        // GEN
    }
}
