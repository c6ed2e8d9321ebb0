/*
 * Shows a copy of a background bitmap with recording marks drawn on it. A themed arc from 12
 * o'clock covers the elapsed share of the total record time, and a 3-degree white tick marks the
 * minimum recording point. Both marks are drawn only while endArc is set, and reset clears it.
 * Each change repaints into a fresh bitmap and then posts setImageBitmap, so redraw can be
 * triggered off the main thread.
 */
package com.lorvidor.elvetor.utilView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorvidor.elvetor.R;

@SuppressLint("AppCompatCustomView")
public class RecordImageView extends ImageView {

  private Canvas canvas = new Canvas();
  private Bitmap sourceBitmap;
  private Bitmap resultBitmap;
  /**
   * Uses the same time unit as totalRecordTime; both are turned into angles as a share of 360
   * degrees.
   */
  float minRecordPoint = 2f;
  float totalRecordTime = 60f;
  Float endArc ;
  private float strokeWidth = 6f;

  public RecordImageView(Context context) {
    super(context);
  }

  public RecordImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setBackgroundBitmap(Bitmap bitmap) {
    sourceBitmap = bitmap;
    redraw();
  }


  public void redraw() {
    if (sourceBitmap == null) {
      return;
    }
    // A new bitmap on each pass leaves the source untouched and stops old arcs from piling up.
    resultBitmap = Bitmap
        .createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Config.ARGB_8888);
    canvas.setBitmap(resultBitmap);
    canvas.drawBitmap(sourceBitmap, 0, 0, null);
    if (endArc != null) {
      drawEndArc();
      drawMinRecordArc();
    }
    post(new Runnable() {
      @Override
      public void run() {
        setImageBitmap(resultBitmap);
      }
    });
  }

  public void setEndPointArc(Float arc) {
    // Example: 15 out of 60 gives 90 degrees. This uses the total set at the time of the call, so
    // setTotalRecordTime must come first.
    endArc = arc*360/totalRecordTime;
    redraw();
  }

  public void reset() {
    endArc = null;
    redraw();
  }

  private void drawMinRecordArc() {
    Paint arcPaint = new Paint();
    arcPaint.setAntiAlias(true);
    arcPaint.setColor(Color.WHITE);
    arcPaint.setStyle(Paint.Style.STROKE);
    arcPaint.setStrokeWidth(strokeWidth);
    RectF rectF = new RectF(3, 3, sourceBitmap.getWidth() - 3,
        sourceBitmap.getHeight() - 3);
    canvas.drawArc(rectF, getMinRecordArc(), 3, false, arcPaint);
  }

  public void setMinRecordPoint(float minRecordPoint) {
    this.minRecordPoint = minRecordPoint;
  }

  public void setTotalRecordTime(float totalRecordTime) {
    this.totalRecordTime = totalRecordTime;
  }

  private float getMinRecordArc() {
    // Example: minRecordPoint 2 with a total of 60 gives -90 + 12 = -78 degrees, the start of the
    // tick.
    return -90f + minRecordPoint * 360 / totalRecordTime;
  }

  private void drawEndArc() {
    Paint arcPaint = new Paint();
    arcPaint.setAntiAlias(true);
    arcPaint.setColor(getContext().getResources().getColor(R.color.v8_style_color));
    arcPaint.setStyle(Paint.Style.STROKE);
    arcPaint.setStrokeWidth(strokeWidth);
    RectF rectF = new RectF(3, 3, sourceBitmap.getWidth() - 3, sourceBitmap.getHeight() - 3);
    canvas.drawArc(rectF, -90f,endArc, false, arcPaint);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }
}
