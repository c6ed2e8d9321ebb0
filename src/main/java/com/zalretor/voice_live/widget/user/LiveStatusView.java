/*
 * Inflates the live-status layout into itself and keeps references to its two images and its view
 * stub, adding no behaviour of its own.
 */
package com.zalretor.voice_live.widget.user;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalretor.voice_live.R;

public class LiveStatusView extends LinearLayout {

    private View contentView;
    private ViewStub stub;
    private ImageView firstImage, secondImage;

    public LiveStatusView(Context context) {
        super(context);
        initViews(context);
    }

    public LiveStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LiveStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // With this view as root, inflate attaches the layout and returns this view, so the
        // lookups below search the inflated children.
        contentView = LayoutInflater.from(context).inflate(R.layout.rl_live_status, this);
        firstImage = (ImageView) contentView.findViewById(R.id.live_status_1);
        secondImage = (ImageView) contentView.findViewById(R.id.live_status_2);
        stub = (ViewStub) contentView.findViewById(R.id.stub_live_status);
    }
}
