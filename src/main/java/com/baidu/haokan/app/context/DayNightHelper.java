/*
 * Applies either a night or a day resource to views, choosing between them with isNight, and
 * scales down bitmaps when decoding them from resources. isNight returns false, so every helper
 * here applies its day argument, setAlpha sets full opacity and setVisible hides the view. setMode
 * stores the choice under KEY_NIGHTMODE in shared preferences as the string true or false. Each
 * view helper does nothing when its view is null.
 */
package com.baidu.haokan.app.context;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.external.kpi.prefs.BaseSharedPrefs;

public class DayNightHelper {
    public static final String KEY_NIGHTMODE = "open_nigthmode";

    public static boolean isNight() {
        return false;
    }

    public static void setMode(boolean isNight) {
        BaseSharedPrefs.putString(KEY_NIGHTMODE, isNight ? "true" : "false");
    }

    public static void setBackgroudResource(View view, int nightResource, int dayResource) {
        if (view != null) {
            view.setBackgroundResource(isNight() ? nightResource : dayResource);
        }
    }

    public static void setTextColor(TextView textView, Context context, int nightResource,
                                    int dayResource) {
        if (textView != null) {
            textView.setTextColor(context.getResources().getColor(isNight() ? nightResource : dayResource));
        }
    }

    public static void setImageResource(ImageView imageview, int nightResource, int dayResource) {
        if (imageview != null) {
            imageview.setImageResource(isNight() ? nightResource : dayResource);
        }
    }

    public static void setImageBitmap(ImageView imageview, int nightResource, int dayResource) {
        if (imageview != null) {
            Bitmap map = decodeSampledBitmapFromResource(imageview.getContext().getResources(),
                    isNight() ? nightResource : dayResource, 100, 100);
            imageview.setImageBitmap(map);
        }
    }

    /**
     * Returns 1 when the image already fits within the request; otherwise it returns the smaller
     * of the two rounded ratios, so the less oversized side decides. Example: a 400x300 image with
     * a 100x100 request gives ratios 4 and 3, so 3. A 120x80 image gives round(1.2)=1 and
     * round(0.8)=1, so 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
                                                         int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // This must be reset, or the second decode would again report only the bounds and return
        // no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(isNight() ? alpha : 1);
        }
    }

    public static void setVisible(View view) {
        if (view != null) {
            view.setVisibility(isNight() ? View.VISIBLE : View.GONE);
        }
    }

    public static void setDrawableLeft(Context context, TextView view, int nightResource,
                                       int dayResource) {
        if (view != null) {
            Drawable drawable = context.getResources().getDrawable(isNight() ? nightResource : dayResource);
            // setCompoundDrawables draws using the drawable's own bounds, which start empty. They
            // are set to its minimum size first so the drawable shows at its natural size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public static void setDrawableTop(Context context, TextView view, int nightResource,
                                      int dayResource) {
        if (view != null) {
            Drawable drawable = context.getResources().getDrawable(isNight() ? nightResource : dayResource);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * Takes only a day resource and applies it regardless of isNight.
     */
    public static void setDrawableRight(Context context, TextView view, int dayResource) {
        if (view != null) {
            Drawable drawable = context.getResources().getDrawable(dayResource);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setCompoundDrawables(null, null, drawable, null);
        }
    }
}
