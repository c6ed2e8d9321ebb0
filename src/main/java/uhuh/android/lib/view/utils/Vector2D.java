/*
 * A PointF that can rescale itself to unit length and give the angle in degrees between two
 * vectors.
 */
package uhuh.android.lib.view.utils;

import android.graphics.PointF;

public class Vector2D extends PointF {

    /**
     * Normalizes both arguments in place, so callers see them changed; the difference is not
     * wrapped, so it can fall anywhere from -360 to 360 degrees.
     */
    public static float angleBetween(Vector2D u, Vector2D v) {
        u.normalize();
        v.normalize();
        // v相对u的方向角之差，单位为度
        return (float) ((Math.atan2(v.y, v.x) - Math.atan2(u.y, u.x)) * (180 / Math.PI));
    }

    public void normalize() {
        float length = (float) Math.sqrt(x * x + y * y);
        x /= length;
        y /= length;
    }
}
