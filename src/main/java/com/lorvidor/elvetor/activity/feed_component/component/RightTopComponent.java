package com.lorvidor.elvetor.activity.feed_component.component;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class RightTopComponent {
    private ImageView arrowView;

    public void onCreate(RelativeLayout arg0, Context arg1) {
    }

    public void setArrowView(ImageView arrowView) {
        this.arrowView = arrowView;
    }

    public void onAtyFinish() {
    }
}
