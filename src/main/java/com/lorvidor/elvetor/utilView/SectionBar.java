package com.lorvidor.elvetor.utilView;

import android.content.Context;

public class SectionBar {
    private Context onTouchingLetterChangedListener;

    public void setOnTouchingLetterChangedListener(Context onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onLetterChanged(String s);
    }
}
