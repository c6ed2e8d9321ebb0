/*
 * Draws a waveform of WaveBar values as bars around a horizontal centre line, revealing more of it
 * as playback advances. onSizeChanged fixes how many bars fit the width, once. setProgress turns a
 * fraction into a bar index, picks the window of bars to show and sets each shown bar's state from
 * its position relative to that index. onDraw draws that window. Progress only moves forward
 * unless it maps back to index 0, which resets it. Nothing is drawn at all while showCenterLine is
 * false.
 */
package com.zalretor.comment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zalretor.comment.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class AudioWaveViewNew extends View {

    private int maxBars;
    private boolean showCenterLine;
    private int waveColor;
    private float barWidth;
    private float barGap;
    private int progressIndex;
    private int verticalPadding;

    private Paint centerPaint;
    private Paint barPaint;
    private int maxValue;

    private List<WaveBar> bars = new ArrayList<>();
    private List<WaveBar> visibleBars = new ArrayList<>();

    public AudioWaveViewNew(Context context) {
        super(context);
        init();
    }

    public AudioWaveViewNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioWaveViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        waveColor = Color.parseColor("#FFF5A623");
        // dpToPx yields whole pixels (its result is assigned to an int below), so the bar width
        // and gap are integral.
        barWidth = DisplayUtils.dpToPx(getContext(), 1.3f);
        barGap = DisplayUtils.dpToPx(getContext(), 2.2f);
        verticalPadding = DisplayUtils.dpToPx(getContext(), 7);

        centerPaint = new Paint();
        centerPaint.setStrokeWidth(1);
        centerPaint.setColor(Color.parseColor("#FFF5A623"));

        barPaint = new Paint();
        barPaint.setStrokeWidth(barWidth);
        barPaint.setAntiAlias(true);
        barPaint.setColor(waveColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(maxBars == 0) {
            // Computed only while unset: width 1080 with 3 px bars and 6 px gaps gives 120 bars.
            maxBars = (int) (getWidth() / (barWidth + barGap));
        }
    }

    public void reset() {
        progressIndex = 0;
    }

    public void setProgress(float progress) {
        // Values above 1 are clamped; negative values are not.
        if (progress >= 1) {
            progress = 1;
        }
        // 0.5 of 300 bars gives index 150.
        int currentIndex = (int) (progress * bars.size());
        if (currentIndex == 0) {
            reset();
            return;
        }
        // A smaller index is ignored, so playback position never moves the wave backwards except
        // through the reset above.
        if (currentIndex < progressIndex) {
            return;
        }
        progressIndex = currentIndex;
        visibleBars = null;
        if(bars.size() > maxBars) {
            if(currentIndex < maxBars) {
                // Before the index reaches the window width, the first maxBars bars are shown.
                // Bars up to and including currentIndex get state 2, the rest state 1.
                visibleBars = bars.subList(0, maxBars);
                for(int i = 0; i < visibleBars.size(); i++) {
                    if(i <= currentIndex) {
                        visibleBars.get(i).state = 2;
                    } else {
                        visibleBars.get(i).state = 1;
                    }
                }
            } else {
                // Once past the window width, the window slides so it ends just before
                // currentIndex: index 150 with 120 bars shows bars 30 to 149, all state 2.
                visibleBars = bars.subList(currentIndex - maxBars, currentIndex);
                for(int i = 0; i < visibleBars.size(); i++) {
                    visibleBars.get(i).state = 2;
                }
            }
        } else {
            // When every bar fits, the whole list is shown and states are split at currentIndex as
            // above.
            visibleBars = bars;
            for(int i = 0; i < visibleBars.size(); i++) {
                if(i <= currentIndex) {
                    visibleBars.get(i).state = 2;
                } else {
                    visibleBars.get(i).state = 1;
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without the centre line flag, neither the line nor the bars are drawn.
        if (!showCenterLine) {
            return;
        }
        if (showCenterLine) {
            canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, centerPaint);
        }
        WaveBar bar;
        for (int i = 0; i < visibleBars.size(); i++) {
            bar = visibleBars.get(i);
            // Each bar sits at the centre of its slot of barWidth + barGap pixels.
            float x = i * (barWidth + barGap) + barWidth / 2;
            int barHeight =
                    (int) (Math.sqrt((bar.value / (float) maxValue)) * (getHeight() - verticalPadding * 2));
            float startY = (getHeight() - barHeight) / 2;
            // Every bar gets the same colour whatever its state.
            barPaint.setColor(waveColor);
            canvas.drawLine(x, startY, x, startY + barHeight, barPaint);
        }
    }
}
