/*
 * Fragment variant with its own layout, no padding adjustment and a voice count label.
 */
package com.zalretor.android.chocliz.view;

import android.view.View;

public class MyVideoChoclizFramgnet extends ChoclizFragment {


    public static MyVideoChoclizFramgnet newInstance() {
        MyVideoChoclizFramgnet fragment = new MyVideoChoclizFramgnet();
        return fragment;
    }

    @Override
    protected int getContentView() {
        return com.lorvidor.elvetor.R.layout.fragment_chocliz_my_video;
    }


    @Override
    protected void adjustPadding(View rootView) {
    }

    /**
     * Counts above 99 show as 99+, 1 to 99 show the number, and zero or negative counts show the
     * fallback prompt.
     */
    @Override
    protected void setAudioCount(int count) {
        if (count > 99) {
            voiceCount.setText("99+" + "条语音");
        } else if (count > 0) {
            voiceCount.setText(count + "条语音");
        } else {
            voiceCount.setText("叭一叭");
        }
    }
}
