// Stand-in for the app's native blur library (libHKGeniusBlur, shipped only as a device binary):
// no native blur runs here, so blur returns null and BlurCache goes on to its Java blurs, as it
// does when the native one fails.
package com.haokan.geniusblur;

import android.graphics.Bitmap;

public final class GeniusBlur {

    private GeniusBlur() {
    }

    public static Bitmap blur(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        return null;
    }
}
