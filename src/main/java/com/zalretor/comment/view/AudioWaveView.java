/*
 * Draws a list of values as vertical bars, one per slot of lineWidth + lineSpace pixels, and lets
 * the user drag sideways to scroll through them. Each drag adds to offset. Only when hasOver is
 * true does onDraw turn offset into a first index and a pixel shift. onDraw sets scrolledToEnd
 * when that index has to be clamped, and onTouchEvent reads the flag to accept only drags back
 * toward offset zero. The type attribute picks centred bars (0) or bars standing on the bottom
 * edge (1).
 */
package com.zalretor.comment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalretor.comment.R;

import java.util.List;

public class AudioWaveView extends View {

    private int centerLineColor = Color.BLACK;
    private int centerLineWidth = 1;
    private int lineColor = Color.WHITE;
    private int lineWidth = 10;
    private int lineSpace = 30;

    /**
     * Read from the wvType attribute; onDraw switches on it, and values other than 0 and 1 leave
     * the line coordinates at 0.
     */
    private Integer type;
    private List<Integer> values;

    private int maxValue = 100;

    /**
     * Bar height is value * scale / maxValue * view height, so value 50, scale 1 and height 200
     * give 100 px.
     */
    private float scale = 0;
    private int offset;
    private Paint centerLinePaint;
    Paint linePaint;
    private int maxVisibleCount;
    /**
     * Written by onDraw whenever left is clamped at either end of the list.
     */
    private boolean scrolledToEnd = false;
    private int lastTouchX;
    private int scaleStep = 1;

    private boolean hasOver;
    public AudioWaveView(Context context) {
        super(context);
    }

    public AudioWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public AudioWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray
                = getContext().obtainStyledAttributes(attrs, R.styleable.WaveView);
        type = typedArray.getInt(R.styleable.WaveView_wvType, 0);
        centerLineColor = typedArray.getColor(R.styleable.WaveView_wvCenterLineColor, Color.BLACK);
        centerLineWidth =
                typedArray.getDimensionPixelSize(R.styleable.WaveView_wvCenterLineWidth, 1);
        lineColor = typedArray.getColor(R.styleable.WaveView_wvLineColor, Color.GREEN);
        lineWidth = typedArray.getDimensionPixelSize(R.styleable.WaveView_wvLineWidth, 10);
        lineSpace = typedArray.getDimensionPixelSize(R.styleable.WaveView_wvLineSpace, 30);
        typedArray.recycle();

        centerLinePaint = new Paint();
        centerLinePaint.setStrokeWidth(centerLineWidth);
        centerLinePaint.setColor(centerLineColor);

        linePaint = new Paint();
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
    }

    public void setHasOver(boolean hasOver){
        this.hasOver = hasOver;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getRawX();
                // At an end, a move is accepted only if it shrinks |offset|: finger moving right
                // while offset is positive, or left while it is negative.
                if (!scrolledToEnd || (((offset > 0) && lastTouchX - x < 0) || ((offset < 0) &&
                        lastTouchX - x > 0))) {
                    // Drag is damped to 70%, so a 100 px move changes offset by 70; the compound
                    // assignment truncates back to int.
                    offset += (lastTouchX - x) * 0.7;
                    lastTouchX = x;
                    invalidate();
                }
                break;
        }
        // Consuming every event, including DOWN, keeps the MOVE events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left;
        // horizontal shift of the drawn lines within one line slot
        int shift;
        // Zero is treated as unset and replaced by 1000 on the first draw.
        if (maxVisibleCount == 0) {
            maxVisibleCount = 1000;
        }
        if (values == null) {
            return;
        }
        // With no scroll applied, the last maxVisibleCount values are shown: 1200 values with a
        // limit of 1000 start at index 200.
        if (!hasOver || offset == 0) {
            if (values.size() > maxVisibleCount) {
                left = values.size() - maxVisibleCount;
            } else {
                left = 0;
            }
            shift = 0;
        } else {
            int leftIndex = (values.size() > maxVisibleCount) ? (values.size() - maxVisibleCount)
                    : 0;

            // The offset splits into whole slots and a pixel remainder. With the default 40 px
            // slot, offset 95 gives dif 2 and shift 15. Java keeps the sign, so offset -95 gives -2
            // and -15.
            int dif = offset / (lineWidth + lineSpace);
            shift = offset % (lineWidth + lineSpace);
            // With a leftIndex of 0, offset 95 starts drawing at value 2.
            left = leftIndex + dif;
            if (left >= 0) {
                if (left < values.size()) {
                    scrolledToEnd = false;
                } else {
                    // Scrolling past the end leaves only the last value drawn, with no pixel
                    // shift.
                    left = values.size() - 1;
                    scrolledToEnd = true;
                    shift = 0;
                }
            } else {
                // Scrolling before the start pins the first value to the left edge.
                left = 0;
                scrolledToEnd = true;
                shift = 0;
            }
        }
        for (int i = left; i < values.size(); i++) {
            int startX = 0, startY = 0, stopX = 0, stopY = 0;
            // Computed in float and then truncated, so fractional heights round toward zero.
            int lineHeight = (int) (values.get(i) * scale / maxValue * getHeight());
            switch (type) {
                case 0:
                    // Bar i is drawn in slot (i - left), centred on the line width and shifted
                    // left by shift.
                    startX = (i - left) * (lineWidth + lineSpace) + lineWidth / 2 - shift;
                    // Centred vertically: height 200 and a 100 px bar give 50 to 150.
                    startY = (getHeight() - lineHeight) / 2;
                    stopX = startX;
                    stopY = startY + lineHeight;
                    break;
                case 1:
                    startX = (i - left) * (lineWidth + lineSpace) + lineWidth / 2 - shift;
                    // Type 1 bars rise from the bottom edge.
                    startY = getHeight() - lineHeight;
                    stopX = startX;
                    stopY = getHeight();
                    break;
                case 2:
                    break;
                default:
                    break;
            }

            // Every value from left to the end is drawn, including any that lie past the right
            // edge of the view.
            canvas.drawLine(startX, startY, stopX, stopY, linePaint);
        }
    }
}
