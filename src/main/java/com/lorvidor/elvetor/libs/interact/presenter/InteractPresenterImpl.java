package com.lorvidor.elvetor.libs.interact.presenter;

import com.lorvidor.elvetor.libs.interact.InteractActivity;

public class InteractPresenterImpl {
    public InteractPresenterImpl(InteractActivity arg0) {
    }
}
