/*
 * Defines painters that outline a view's content, and the style objects that supply their Paint. A
 * painter is given bounds with setBounds, usually from a view's onMeasure, and is then drawn; the
 * bounds are moved in by half the stroke width so the stroke stays inside. BasePainter gets its
 * Paint once from a BorderStyle when it is built and asks that style to restyle the Paint before
 * every draw. The concrete shape then draws a rectangle, a rounded rectangle, per-corner arcs or a
 * circle. The factory methods pair each shape with either a caller's style or DefaultConfig, whose
 * single Paint is shared by every default painter.
 */
package com.baidu.fc.sdk.crius.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.baidu.fc.sdk.AdEnvironment;

public interface DecoratePainter {
    /**
     * Receives the area to outline in view coordinates; it must be called before draw for the
     * shape to have a size.
     */
    void setBounds(int left, int top, int right, int bottom);

    void draw(Canvas canvas);


    interface BorderStyle {
        /**
         * Called once per painter when it is built; the returned Paint is kept for the painter's
         * whole life.
         */
        Paint createBorderPaint();

        /**
         * Called on the kept Paint before every draw, so changes made here, such as colour, apply
         * on every frame.
         */
        void styleBorderWith(Paint paint);
    }

    class DecoratePainterFactory {
        static abstract class BasePainter implements DecoratePainter {
            public final BorderStyle config;
            public final Paint mBorderPaint;

            public BasePainter(BorderStyle config) {
                this.config = config;
                this.mBorderPaint = config.createBorderPaint();
            }

            /**
             * Final, so every subclass gets the restyle step before its own drawing.
             */
            @Override
            public final void draw(Canvas canvas) {
                this.config.styleBorderWith(mBorderPaint);
                onDraw(canvas);
            }

            public abstract void onDraw(Canvas canvas);
        }

        private static final class RectPainter extends BasePainter {
            public final RectF mRect = new RectF();
            /**
             * innerPaint and innerRect are drawn only when both are set; innerRect must be
             * assigned before setBounds so that it gets positioned.
             */
            public Paint innerPaint;
            public RectF innerRect;
            public int radius;

            public RectPainter(BorderStyle config) {
                super(config);
            }

            public RectPainter setRadius(int radius) {
                this.radius = radius;
                return this;
            }

            @Override
            public void setBounds(int left, int top, int right, int bottom) {
                float halfW = this.mBorderPaint.getStrokeWidth() / 2f;
                mRect.set(left + halfW, top + halfW, left + (right - left) - halfW, top + (bottom - top) - halfW);
                if (innerRect != null) {
                    // The inner rect is moved in another half stroke, which puts it at the
                    // outline's inner edge.
                    innerRect.set(mRect.left + halfW, mRect.top + halfW, mRect.right - halfW, mRect.bottom - halfW);
                }
            }


            @Override
            public void onDraw(Canvas canvas) {
                // A positive radius draws a rounded rect with the same x and y radius; 0 or less
                // draws square corners.
                if (radius > 0) {
                    canvas.drawRoundRect(mRect, radius, radius, mBorderPaint);
                } else {
                    canvas.drawRect(mRect, mBorderPaint);
                }
                if (innerPaint != null && innerRect != null) {
                    if (radius > 0) {
                        canvas.drawRoundRect(innerRect, radius, radius, innerPaint);
                    } else {
                        canvas.drawRect(innerRect, innerPaint);
                    }
                }
            }
        }

        /**
         * The same per-corner outline as BorderPainter's RoundedBorder, but it reuses one
         * temporary rect for all the arcs instead of making a new one for each arc.
         */
        private static final class CornerRoundedPainter extends BasePainter {
            public final RectF mRect = new RectF();
            public final RectF mTempRect = new RectF();
            public int topLeftRadius;
            public int topRightRadius;
            public int bottomLeftRadius;
            public int bottomRightRadius;

            public CornerRoundedPainter(BorderStyle config) {
                super(config);
            }

            public CornerRoundedPainter setCorners(int topLeftRadius, int topRightRadius,
                    int bottomLeftRadius, int bottomRightRadius) {
                this.topLeftRadius = topLeftRadius;
                this.topRightRadius = topRightRadius;
                this.bottomLeftRadius = bottomLeftRadius;
                this.bottomRightRadius = bottomRightRadius;
                return this;
            }

            @Override
            public void setBounds(int left, int top, int right, int bottom) {
                float halfW = mBorderPaint.getStrokeWidth() / 2f;
                mRect.set(left + halfW, top + halfW, left + (right - left) - halfW, top + (bottom - top) - halfW);
            }

            @Override
            public void onDraw(Canvas canvas) {
                // Arc ovals are squares of side 2r in each corner. Angles run clockwise from 3
                // o'clock, so 270 with sweep 90 draws the top-right quarter, going from the top to
                // the right side.
                RectF tempRect = mTempRect;
                if (topLeftRadius > 0) {
                    tempRect.set(mRect.left, mRect.top,
                            mRect.left + (topLeftRadius * 2), mRect.top + (topLeftRadius * 2));
                    canvas.drawArc(tempRect, 180, 90, false, mBorderPaint);
                }
                if (topRightRadius > 0) {
                    tempRect.set(mRect.right - (topRightRadius * 2), mRect.top,
                            mRect.right, mRect.top + (topRightRadius * 2));
                    canvas.drawArc(tempRect, 270, 90, false, mBorderPaint);
                }
                if (bottomRightRadius > 0) {
                    tempRect.set(mRect.right - (bottomRightRadius * 2), mRect.bottom - (bottomRightRadius * 2),
                            mRect.right, mRect.bottom);
                    canvas.drawArc(tempRect, 0, 90, false, mBorderPaint);
                }
                if (bottomLeftRadius > 0) {
                    tempRect.set(mRect.left, mRect.bottom - (bottomLeftRadius * 2),
                            mRect.left + (bottomLeftRadius * 2), mRect.bottom);
                    canvas.drawArc(tempRect, 90, 90, false, mBorderPaint);
                }
                //top
                float startX = topLeftRadius > 0 ? (mRect.left + topLeftRadius) : mRect.left;
                float endX = topRightRadius > 0 ? (mRect.right - topRightRadius) : mRect.right;
                // Edges run between the points where the neighbouring arcs end; with topLeftRadius
                // 12 and topRightRadius 0, the top edge goes from left + 12 to right.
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
         * Outline of the largest centred circle; unlike BorderPainter's CircleBorder, it always
         * draws the outline.
         */
        private static final class CirclePainter extends BasePainter {
            public final PointF center = new PointF();
            public float mRadius;
            public Paint innerPaint;

            public CirclePainter(BorderStyle config) {
                super(config);
            }


            @Override
            public void setBounds(int left, int top, int right, int bottom) {
                float halfW = this.mBorderPaint.getStrokeWidth() / 2f;
                float halfWidth = (right - left) / 2f;
                float halfHeight = (bottom - top) / 2f;
                center.x = left + halfWidth;
                center.y = top + halfHeight;
                // The smaller half-side minus half the stroke: 80x80 bounds with stroke 4 give 40
                // - 2 = 38.
                mRadius = halfWidth - halfW < halfHeight - halfW ? halfWidth - halfW : halfHeight - halfW;
            }


            @Override
            public void onDraw(Canvas canvas) {
                canvas.drawCircle(center.x, center.y, mRadius, mBorderPaint);
                if (innerPaint != null) {
                    float halfW = this.mBorderPaint.getStrokeWidth() / 2f;
                    canvas.drawCircle(center.x, center.y, mRadius - halfW, innerPaint);
                }

            }
        }

        /**
         * Plain rectangle with the shared default style.
         */
        public static DecoratePainter createDefault() {
            return createPainter(DefaultConfig.singleInstance);
        }

        public static DecoratePainter createPainter(BorderStyle config) {
            return new RectPainter(config);
        }

        public static DecoratePainter createDefaultRounded(int radius) {
            return createRounded(DefaultConfig.singleInstance, radius);
        }

        /**
         * setRadius returns the painter itself, so its result can be returned directly.
         */
        public static DecoratePainter createRounded(BorderStyle config, int radius) {
            return new RectPainter(config).setRadius(radius);
        }

        public static DecoratePainter createDefaultCornerRounded(
                int topLeftRadius, int topRightRadius,
                int bottomLeftRadius, int bottomRightRadius) {
            return createCornerRounded(
                    DefaultConfig.singleInstance,
                    topLeftRadius, topRightRadius,
                    bottomLeftRadius, bottomRightRadius);
        }

        public static DecoratePainter createCornerRounded(BorderStyle config,
                int topLeftRadius, int topRightRadius,
                int bottomLeftRadius, int bottomRightRadius) {
            return new CornerRoundedPainter(config).setCorners(
                    topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius
            );
        }


        public static DecoratePainter createDefaultCircle() {
            return createCircle(DefaultConfig.singleInstance);
        }

        public static DecoratePainter createCircle(BorderStyle config) {
            return new CirclePainter(config);
        }
    }

    /**
     * Single-element enum used as the shared default style; its Paint is built when the enum is
     * first used and needs AdEnvironment's context by then.
     */
    enum DefaultConfig implements BorderStyle {
        singleInstance;

        public final Paint mBorderPaint = initPaint();

        private Paint initPaint() {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(AdEnvironment.instance.get().getContext().
                    getResources().
                    getDimension(com.baidu.fc.res.R.dimen.crius_image_border_width));
            return paint;
        }


        @Override
        public Paint createBorderPaint() {
            // Hands the same Paint to every painter, so a change to its stroke width or style
            // affects all default painters at once.
            return mBorderPaint;
        }

        @Override
        public void styleBorderWith(Paint mBorderPaint) {
            // The colour is read again from resources on every draw; the stroke width was fixed
            // when the Paint was built.
            mBorderPaint.setColor(AdEnvironment.instance.get().getContext().
                    getResources().
                    getColor(com.baidu.fc.res.R.color.cris_image_border_color_1));
        }
    }


}
