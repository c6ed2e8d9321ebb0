// Stands in for the Qiniu RTC SDK's QNSurfaceView (com.qiniu.droid.rtc), which is not served.
package com.qiniu.droid.rtc;

import android.content.Context;
import android.view.SurfaceView;
import android.util.AttributeSet;

/**
 * The surface the RTC engine renders a local or remote video track into. Without the SDK nothing
 * renders into it: it is a plain surface that stays empty; release() lets it go.
 */
public class QNSurfaceView extends SurfaceView {
    private boolean released;

    public QNSurfaceView(Context context) {
        super(context);
    }

    public QNSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Frees the surface; it shows nothing afterwards. */
    public void release() {
        released = true;
        setVisibility(GONE);
    }

    public boolean isReleased() {
        return released;
    }
}
