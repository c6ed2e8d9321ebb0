package com.lorvidor.elvetor.user.model;

/** Today's sign-in state of the user: 0 = not signed yet, any other value = already signed. */
public class SignStatus {
    private int status;

    public int getStatus() {
        return status;
    }
}
