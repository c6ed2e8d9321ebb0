package com.lorvidor.elvetor.user.model;

public class SignStatus {
    private boolean status;

    public boolean getStatus() {
        return status;
    }
}
