/*
 * Draws a white progress ring that starts at 12 o'clock, with the percentage written in its
 * centre. setProgress stores a 0–100 value, converts it to a sweep angle, and requests a redraw
 * through postInvalidate, which can be called from any thread.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorvidor.elvetor.commonlib.DensityUtils;

public class PublishProgressView extends View {

  Paint ringPaint;
  Paint textPaint;
  RectF arcBounds;
  float sweepAngle;
  int progress;

  Rect textBounds = new Rect();



  public PublishProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaints();
  }

  public PublishProgressView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaints();
  }

  public PublishProgressView(Context context) {
    super(context);
    initPaints();
  }

  public void initPaints() {
    ringPaint = new Paint();
    ringPaint.setAntiAlias(true);
    ringPaint.setColor(Color.WHITE);
    ringPaint.setStyle(Paint.Style.STROKE);
    ringPaint.setStrokeWidth(3f);

    textPaint = new Paint();
    textPaint.setStrokeWidth(3f);
    textPaint.setTextSize(DensityUtils.sp2px(getContext(), 12.0F));
    textPaint.setColor(Color.WHITE);
    textPaint.setTextAlign(Align.LEFT);
  }

  public void setProgress(int progress) {
    this.progress = progress;
    // Example: 25 gives 90 degrees, a quarter ring. The value is used as given.
    this.sweepAngle = 360f*progress/100;
    postInvalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Built on the first draw, once the size is known, and inset 3 px to match the stroke width.
    if (arcBounds == null) {
      arcBounds = new RectF(3, 3, getWidth() - 3, getHeight() - 3);
    }
    // A start angle of -90 puts the arc's origin at 12 o'clock, and the positive sweep runs
    // clockwise.
    canvas.drawArc(arcBounds, -90, sweepAngle, false, ringPaint);
    String text = progress+"%";
    textPaint.getTextBounds(text, 0, text.length(), textBounds);
    Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
    // Baseline that centres the text vertically
    int baseline = (this.getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2
        - fontMetrics.top;
    // Horizontal centring subtracts half the measured text width from the view's midpoint.
    canvas.drawText(text,
        this.getMeasuredWidth() / 2 - textBounds.width() / 2, baseline, textPaint);
  }
}
