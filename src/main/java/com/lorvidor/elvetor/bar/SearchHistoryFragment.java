package com.lorvidor.elvetor.bar;

import android.os.Bundle;

public class SearchHistoryFragment {
    private boolean added;
    private Bundle arguments;
    private String keyWords;
    private boolean hidden;
    private boolean visible;

    public boolean isAdded() {
        return added;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void refresh() {
    }

    public boolean isVisible() {
        return visible;
    }
}
