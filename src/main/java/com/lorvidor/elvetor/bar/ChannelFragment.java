package com.lorvidor.elvetor.bar;

import android.os.Bundle;

public class ChannelFragment {
    private Bundle arguments;

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }
}
