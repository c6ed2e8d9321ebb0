package com.zalretor.live.widget.pk;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** Draws a running loading animation into a view. */
public interface LoadingRenderer {
    void attachView(View view);

    void draw(Canvas canvas, Paint paint);

    void start();

    void stop();
}
