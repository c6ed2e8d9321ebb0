/*
 * Draws a text string at a point, placed vertically by the baseline mode in CanvasState and
 * squeezed horizontally to fit an optional maximum width. setArgs reads the text, position and max
 * width, converting lengths through DisplayUtils.dp2px. draw strokes the text with the state's
 * text paint in state.color, then puts back the paint's color and alpha and sets its style to
 * FILL.
 */
package com.baidu.swan.apps.canvas.drawop;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;

import com.baidu.swan.apps.SwanAppConfig;
import com.baidu.swan.apps.util.DisplayUtils;

import org.json.JSONArray;

/**
 * Draw text with the stroke style, scaled down to fit the max width
 */
public class FillTextOp extends DrawOp {

    public String mText;
    public int mX;
    public int mY;
    /**
     * -1 means no maximum width was given.
     */
    public float maxWidth = -1.0f;
    /**
     * 0 means the text has not been measured yet. draw computes the scale on first use and keeps
     * it for later draws.
     */
    public float scale = 0.0f;
    public float mStrokeWidth = 1.0f;

    @Override
    public void setArgs(JSONArray jArray) {
        try {
            if (jArray.length() > 2) {
                mText = jArray.optString(0);
                mX = DisplayUtils.dp2px((float) jArray.optDouble(1));
                mY = DisplayUtils.dp2px((float) jArray.optDouble(2));
                if (jArray.length() > 3) {
                    maxWidth = DisplayUtils.dp2px((float) jArray.optDouble(3));
                }
                mStrokeWidth = DisplayUtils.dp2px(1.0f);
            }
        } catch (Exception e) {
            if (SwanAppConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void draw(CanvasState state, Canvas canvas) {
        if (!TextUtils.isEmpty(mText)) {

            TextPaint paint = state.textPaint;
            int textBaseline = state.textBaseline;

            float baseline;
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float top = metrics.top + mY;
            float ascent = metrics.ascent + mY;
            float bottom = metrics.bottom + mY;
            // Baseline modes come from TextBaselineOp. With font metrics top -20, ascent -18 and
            // bottom 5, mode 1 puts the baseline at mY + 14.5, mode 2 at mY + 7.5 and mode 3 at mY
            // - 2; mode 0 or any other value uses mY.
            switch (textBaseline) {
                default:
                case 0:
                    baseline = mY;
                    break;
                case 1:
                    baseline = mY + (bottom - top) / 2 + (ascent - top);
                    break;
                case 2:
                    baseline = mY + (metrics.bottom - metrics.top) / 2 - metrics.bottom;
                    break;
                case 3:
                    baseline = mY - (ascent - top);
                    break;
            }

            if (scale == 0) {
                Rect rect = new Rect();
                paint.getTextBounds(mText, 0, mText.length(), rect);
                if (maxWidth != -1) {
                    if (rect.width() <= maxWidth) {
                        scale = 1.0f;
                    } else {
                        // For example, text 250 px wide with maxWidth 100 gets scale 0.4.
                        scale = maxWidth / (rect.width());
                    }
                } else {
                    scale = 1.0f;
                }
            }
            canvas.save();

            int alpha = paint.getAlpha();
            int color = paint.getColor();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mStrokeWidth);
            paint.setColor(state.color);
            state.applyStyle(paint);
            // Scales only x, around x = mX, so the text keeps its start point while its width
            // shrinks.
            canvas.scale(scale, 1.0f, mX, 0);
            canvas.drawText(mText, mX, baseline, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(alpha);
            paint.setColor(color);
            canvas.restore();
        }
    }
}
