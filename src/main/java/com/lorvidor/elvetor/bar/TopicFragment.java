package com.lorvidor.elvetor.bar;

import android.os.Bundle;

public class TopicFragment {
    private Bundle arguments;

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public Object AudioPlayerManager;

    public Object refreshLayout;
}
