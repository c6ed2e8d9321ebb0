/*
 * A builder for an off-screen snapshot. The setters only store settings and return the same
 * object. build does the inflating, measuring and drawing on the calling thread, and only the
 * bitmap delivery is posted to the main looper.
 */
package com.lorvidor.elvetor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Renders a share card off screen: the layout is inflated, filled by the ViewCallback, laid out
 * at width x height (dp) and drawn into a bitmap that goes to the BitmapCallback on the main
 * thread.
 */
public class ShareImageDialog {
    private final Context context;
    private int widthDp;
    private int heightDp;
    private int layoutId;
    private ViewCallback viewCallback;
    private BitmapCallback bitmapCallback;

    private ShareImageDialog(Context context) {
        this.context = context;
    }

    public static ShareImageDialog with(Context context) {
        return new ShareImageDialog(context);
    }

    public ShareImageDialog width(int dp) {
        this.widthDp = dp;
        return this;
    }

    public ShareImageDialog height(int dp) {
        this.heightDp = dp;
        return this;
    }

    public ShareImageDialog layout(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public ShareImageDialog viewCallback(ViewCallback callback) {
        this.viewCallback = callback;
        return this;
    }

    public ShareImageDialog bitmapCallback(BitmapCallback callback) {
        this.bitmapCallback = callback;
        return this;
    }

    public ShareImageDialog build() {
        // Without a context or a layout id (0 means unset), build returns at once, and neither
        // callback is called.
        if (context == null || layoutId == 0) {
            return this;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Dp become pixels and are floored at 1, since a bitmap needs positive sides. For example,
        // 300 dp at density 2.75 gives 825 px, and an unset size of 0 gives 1 px.
        int w = Math.max(1, (int) (widthDp * density));
        int h = Math.max(1, (int) (heightDp * density));
        // Inflated with no parent, so the root's layout params are not applied; the exact measure
        // specs below set its size instead.
        View view = LayoutInflater.from(context).inflate(layoutId, null, false);
        if (viewCallback != null) {
            // The view is filled before measuring, so the text and images set here count toward
            // the drawn layout.
            viewCallback.onViewReady(view);
        }
        // The view is never attached to a window, so it must be measured and laid out by hand
        // before draw produces any pixels.
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        if (bitmapCallback != null) {
            // Copied to a local so the posted task uses the callback set at build time; delivery
            // comes in a later main-loop pass even when build runs on the main thread.
            final BitmapCallback callback = bitmapCallback;
            new Handler(Looper.getMainLooper()).post(() -> callback.onBitmapReady(bitmap));
        }
        return this;
    }

    public interface ViewCallback {
        void onViewReady(View view);
    }

    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }
}
