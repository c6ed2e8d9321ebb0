/*
 * Draws outline borders on a canvas with an explicit Paint, as another set of DecoratePainter
 * implementations. Callers set the bounds first, which shrinks the shape by half the stroke width
 * so the whole stroke stays inside, and then call draw. RoundedBorder outlines a rectangle with
 * its own radius for each corner, and CircleBorder outlines the largest circle that fits. Both
 * fall back to BorderPaints.createDefaultPaint when given a null paint.
 */
package com.baidu.fc.sdk.crius.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.baidu.fc.sdk.AdEnvironment;

public interface BorderPainter extends DecoratePainter {


    class BorderPainterFactory {
        /**
         * Rectangle outline whose corners are drawn as quarter arcs of their own radius; a corner
         * with radius 0 stays square. The no-argument constructor leaves every radius at 0, which
         * gives a plain rectangle.
         */
        public static final class RoundedBorder implements BorderPainter {
            public final RectF mRect;
            public final Paint mBorderPaint;
            public Path path = new Path();
            public int topLeftRadius;
            public int topRightRadius;
            public int bottomLeftRadius;
            public int bottomRightRadius;

            public RoundedBorder() {
                mBorderPaint = BorderPaints.createDefaultPaint();
                mRect = new RectF();
            }

            public RoundedBorder(int topLeftRadius, int topRightRadius,
                    int bottomLeftRadius, int bottomRightRadius,
                    Paint paint) {
                mBorderPaint = paint != null ? paint : BorderPaints.createDefaultPaint();
                mRect = new RectF();
                this.topLeftRadius = topLeftRadius;
                this.topRightRadius = topRightRadius;
                this.bottomLeftRadius = bottomLeftRadius;
                this.bottomRightRadius = bottomRightRadius;
            }

            @Override
            public void setBounds(int left, int top, int right, int bottom) {
                float halfW = mBorderPaint != null ? mBorderPaint.getStrokeWidth() / 2f : 0;
                // left + (right - left) is just right, so the rect is the bounds moved in by half
                // the stroke on every side. With stroke 2 and bounds (0, 0, 100, 50) it becomes
                // (1, 1, 99, 49).
                mRect.set(left + halfW, top + halfW, left + (right - left) - halfW, top + (bottom - top) - halfW);
            }

            @Override
            public void draw(Canvas canvas) {
                if (mBorderPaint == null) {
                    return;
                }
                // Each arc's oval is a square of side 2r in its corner. Android angles run
                // clockwise from 3 o'clock, so a start of 180 with sweep 90 covers the stretch
                // from the left side to the top.
                if (topLeftRadius > 0) {
                    canvas.drawArc(new RectF(mRect.left, mRect.top,
                            mRect.left + topLeftRadius * 2, mRect.top + topLeftRadius * 2),
                            180, 90, false, mBorderPaint);
                }
                if (topRightRadius > 0) {
                    canvas.drawArc(new RectF(mRect.right - topRightRadius * 2, mRect.top,
                            mRect.right, mRect.top + topRightRadius * 2),
                            270, 90, false, mBorderPaint);
                }
                if (bottomRightRadius > 0) {
                    canvas.drawArc(new RectF(mRect.right - bottomRightRadius * 2, mRect.bottom - bottomRightRadius * 2,
                            mRect.right, mRect.bottom),
                            0, 90, false, mBorderPaint);
                }
                if (bottomLeftRadius > 0) {
                    canvas.drawArc(new RectF(mRect.left, mRect.bottom - bottomLeftRadius * 2,
                            mRect.left + bottomLeftRadius * 2, mRect.bottom),
                            90, 90, false, mBorderPaint);
                }
                //top
                float startX = topLeftRadius > 0 ? (mRect.left + topLeftRadius) : mRect.left;
                float endX = topRightRadius > 0 ? (mRect.right - topRightRadius) : mRect.right;
                // Each straight edge stops where the next arc begins, r in from the corner; with
                // topLeftRadius 10 and a left of 1, the top edge starts at x = 11.
                canvas.drawLine(startX, mRect.top, endX, mRect.top, mBorderPaint);
                //right
                float startY = topRightRadius > 0 ? (mRect.top + topRightRadius) : mRect.top;
                float endY = bottomRightRadius > 0 ? (mRect.bottom - bottomRightRadius) : mRect.bottom;
                canvas.drawLine(mRect.right, startY, mRect.right, endY, mBorderPaint);
                //bottom
                startX = bottomRightRadius > 0 ? (mRect.right - bottomRightRadius) : mRect.right;
                endX = bottomLeftRadius > 0 ? (mRect.left + bottomLeftRadius) : mRect.left;
                canvas.drawLine(startX, mRect.bottom, endX, mRect.bottom, mBorderPaint);
                //left
                startY = bottomLeftRadius > 0 ? (mRect.bottom - bottomLeftRadius) : mRect.bottom;
                endY = topLeftRadius > 0 ? (mRect.top + topLeftRadius) : mRect.top;
                canvas.drawLine(mRect.left, startY, mRect.left, endY, mBorderPaint);
            }
        }

        /**
         * Outline of the largest circle that fits the bounds, centred in them.
         */
        private static final class CircleBorder implements BorderPainter {
            public final PointF center;
            public Paint mBorderPaint;
            public float mRadius;
            /**
             * Optional extra paint drawn inside the outline when it is set; the constructors do
             * not set it.
             */
            public Paint innerPaint;

            public CircleBorder() {
                this(BorderPaints.createDefaultPaint());
            }

            public CircleBorder(Paint paint) {
                mBorderPaint = paint != null ? paint : BorderPaints.createDefaultPaint();
                this.center = new PointF();
            }

            @Override
            public void setBounds(int left, int top, int right, int bottom) {
                float halfW = this.mBorderPaint != null ? this.mBorderPaint.getStrokeWidth() / 2f : 0;
                float halfWidth = (right - left) / 2f;
                float halfHeight = (bottom - top) / 2f;
                center.x = left + halfWidth;
                center.y = top + halfHeight;
                // The radius is the smaller half-side minus half the stroke: bounds of 100x60 with
                // stroke 2 give min(50, 30) - 1 = 29.
                mRadius = halfWidth - halfW < halfHeight - halfW ? halfWidth - halfW : halfHeight - halfW;
            }

            @Override
            public void draw(Canvas canvas) {
                if (mBorderPaint != null) {
                    canvas.drawCircle(center.x, center.y, mRadius, mBorderPaint);
                }
                if (innerPaint != null) {
                    // The inner circle sits half a stroke inside the outline's centre line, which
                    // is the outline's inner edge.
                    float halfW = this.mBorderPaint != null ? this.mBorderPaint.getStrokeWidth() / 2f : 0;
                    canvas.drawCircle(center.x, center.y, mRadius - halfW, innerPaint);
                }

            }
        }

        public static BorderPainter createRounded(
                int topLeftRadius, int topRightRadius,
                int bottomLeftRadius, int bottomRightRadius,
                Paint paint) {
            return new RoundedBorder(topLeftRadius, topRightRadius,
                    bottomLeftRadius, bottomRightRadius, paint);
        }

        /**
         * A null paint gives the default paint.
         */
        public static BorderPainter createCircle(Paint paint) {
            return new CircleBorder(paint);
        }
    }

    /**
     * Factory helpers that make anti-aliased paints.
     */
    class BorderPaints {
        public static Paint createPaint(Paint.Style style, int color, float strokeWidth) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(style);
            paint.setColor(color);
            paint.setStrokeWidth(strokeWidth);
            return paint;
        }

        public static Paint createStrokePaint(int color, float strokeWidth) {
            return createPaint(Paint.Style.STROKE, color, strokeWidth);
        }

        /**
         * Needs AdEnvironment to hold a context; each call returns a new stroke Paint with the
         * SDK's border colour and width.
         */
        public static Paint createDefaultPaint() {
            Resources resources = AdEnvironment.instance.get().getContext().getResources();
            return createStrokePaint(
                    resources.getColor(com.baidu.fc.res.R.color.cris_image_border_color_2),
                    resources.getDimension(com.baidu.fc.res.R.dimen.crius_image_border_width));
        }

    }
}
