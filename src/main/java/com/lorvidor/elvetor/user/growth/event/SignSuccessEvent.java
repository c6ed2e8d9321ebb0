package com.lorvidor.elvetor.user.growth.event;

import com.lorvidor.elvetor.user.model.SignResult;

/** Posted after a daily sign-in went through, with its result. */
public class SignSuccessEvent {
    private final SignResult data;

    public SignSuccessEvent(SignResult data) {
        this.data = data;
    }

    public SignResult getData() {
        return data;
    }
}
