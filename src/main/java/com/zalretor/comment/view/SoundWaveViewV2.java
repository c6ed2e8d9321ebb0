/*
 * Draws a grey base waveform with a yellow progress overlay, using the same layout rules as
 * SoundWaveView. InitState shows the grey base, and PlayState scrolls and fills by the fraction of
 * durationMs elapsed since startTime. PauseState draws from the stored progress fraction instead
 * of the clock, so a paused frame stays fixed between redraws.
 */
package com.zalretor.comment.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.zalretor.comment.R;

public class SoundWaveViewV2 extends View {

    private final Bitmap greyBitmap;
    private final Bitmap yellowBitmap;
    private final Rect greySrcRect;
    private final Rect yellowSrcRect;
    private final Rect dstRect;

    private long durationMs;
    private long startTime;
    /**
     * Fraction used only by PauseState. At 0 no yellow is drawn and the grey window starts at the
     * bitmap's left edge.
     */
    private float progress=0.0f;

    private WaveState waveState = WaveState.InitState;

    public SoundWaveViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        greyBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.img_sound_wavev2_grey)).getBitmap();
        yellowBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.img_sound_wavev2_yellow)).getBitmap();
        greySrcRect = new Rect();
        yellowSrcRect = new Rect();
        dstRect = new Rect();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        // Sizes come from the grey bitmap only, and the yellow source rectangle reuses them.
        int bmpWidth = greyBitmap.getWidth();
        int bmpHeight = greyBitmap.getHeight();

        // A bitmap no wider than the view is stretched across it, with no scrolling.
        boolean bSmallImg = bmpWidth <= viewWidth;

        greySrcRect.top = 0;
        greySrcRect.bottom = bmpHeight;
        yellowSrcRect.top = 0;
        yellowSrcRect.bottom = bmpHeight;
        dstRect.top = 0;
        dstRect.bottom = viewHeight;

        if (waveState == WaveState.InitState) {
            greySrcRect.left = 0;
            greySrcRect.right = bSmallImg ? bmpWidth : viewWidth;
            dstRect.left = 0;
            dstRect.right = viewWidth;
            canvas.drawBitmap(greyBitmap, greySrcRect, dstRect, null);
        } else if (waveState == WaveState.PlayState) {
            int distance = bmpWidth - viewWidth;
            long currentMs = System.currentTimeMillis();
            // Example: 1500 ms elapsed of 3000 gives 0.5. With bitmap 900 and view 300, distance
            // is 600 and the offset 300, so grey source 300..600 fills the view and yellow source
            // 300..450 goes into 0..150.
            float percent = (currentMs - startTime) * 1.0f / durationMs;
            percent = percent >= 1.0 ? 1.0f : percent;
            int tempOffset = (int) (distance * percent);
            greySrcRect.left = bSmallImg ? 0 : tempOffset;
            greySrcRect.right = bSmallImg ? bmpWidth : viewWidth + tempOffset;
            dstRect.left = 0;
            dstRect.right = viewWidth;
            canvas.drawBitmap(greyBitmap, greySrcRect, dstRect, null);

            yellowSrcRect.left = bSmallImg ? 0 : tempOffset;
            yellowSrcRect.right = (int) (bmpWidth * percent);
            dstRect.left = 0;
            dstRect.right = (int) (viewWidth * percent);
            canvas.drawBitmap(yellowBitmap, yellowSrcRect, dstRect, null);
            // Because percent is clamped to at most 1 above, this check holds on every frame, so a
            // view left in PlayState keeps requesting redraws.
            if (percent <= 1.0) {
                invalidate();
            } else {
                waveState = WaveState.InitState;
            }

        } else if (waveState == WaveState.PauseState) {
            int distance = bmpWidth - viewWidth;
            // Example: progress 0.25 with bitmap 900 and view 300 gives offset 150, grey source
            // 150..450, and yellow source 150..225 drawn into 0..75.
            int tempOffset = (int) (distance * progress);
            greySrcRect.left = bSmallImg ? 0 : tempOffset;
            greySrcRect.right = bSmallImg ? bmpWidth : viewWidth + tempOffset;
            dstRect.left = 0;
            dstRect.right = viewWidth;
            canvas.drawBitmap(greyBitmap, greySrcRect, dstRect, null);

            yellowSrcRect.left = bSmallImg ? 0 : tempOffset;
            yellowSrcRect.right = (int) (progress * bmpWidth);
            dstRect.left = 0;
            dstRect.right = (int) (progress * viewWidth);
            canvas.drawBitmap(yellowBitmap, yellowSrcRect, dstRect, null);
        }
    }

    public enum WaveState {
        InitState,
        PlayState,
        PauseState
    }
}
