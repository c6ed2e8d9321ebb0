/*
 * Computes points on a quadratic Bezier curve for a property animation. It runs from the
 * animator's start point to its end point, bent toward one fixed control point given at
 * construction, so each animation frame yields one point on the curve.
 */
package com.baidu.haokan.app.hkvideoplayer.facerecognize.ui;

import android.animation.TypeEvaluator;
import android.graphics.Point;

public class BezierPointEvaluator implements TypeEvaluator {
    public Point controlPoint;

    public BezierPointEvaluator(Point controlPoint) {
        this.controlPoint = controlPoint;
    }
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return calculateBezierPoint(fraction, (Point)startValue, (Point)endValue);
    }

    /**
     * B(t) = (1-t)^2 * P0 + 2t(1-t)P1 + t^2 * P2, t从0到1，取一个值，可求得一个值，
     * 多次计算后取结果坐标值，可描绘出一条贝塞尔曲线
     */
    public Point calculateBezierPoint(float t, Point startPoint, Point endPoint) {
        float t1 = 1 - t;
        // Both coordinates follow the formula above. For example, start (0,0), control (50,100),
        // end (100,0) and t = 0.5 give t1 = 0.5, x = 0 + 25 + 25 = 50 and y = 0 + 50 + 0 = 50. The
        // casts below truncate toward zero.
        float b1 = (startPoint.x * (t1 * t1)) + (t * 2 * t1 * controlPoint.x) + t * t * endPoint.x;
        float b2 = (t1 * t1 * startPoint.y) + (2 * t * t1 * controlPoint.y) + t * t * endPoint.y;
        int x = (int) b1;
        int y = (int) b2;
        return new Point(x,y);
    }
}
