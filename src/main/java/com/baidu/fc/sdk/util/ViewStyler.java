/*
 * Helpers that apply color and drawable resources to views; each returns early when the view or
 * context is null, and the type-specific ones skip views of the wrong type without error.
 */
package com.baidu.fc.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class ViewStyler {

    public static void setBackgroundColorRes(Context context, View view, int colorRes) {
        if (view == null || context == null) {
            return;
        }
        view.setBackgroundColor(context.getResources().getColor(colorRes));
    }

    public static void setTextColorRes(Context context, View view, int colorRes) {
        if (view == null || context == null) {
            return;
        }
        // Button extends TextView, so both branches set the text color the same way; any other
        // view is ignored.
        if (view instanceof Button) {
            ((Button) view).setTextColor(context.getResources().getColor(colorRes));
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(context.getResources().getColor(colorRes));
        }
    }

    public static void setBackgroundRes(Context context, View view, int drawableRes) {
        if (view == null || context == null) {
            return;
        }
        // The background is left as it was when the resource yields no drawable.
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable != null) {
            view.setBackground(drawable);
        }
    }

    public static void setImageRes(Context context, View view, int drawableRes) {
        if (view == null || context == null) {
            return;
        }

        // Views that are not ImageViews are ignored.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(drawableRes);
        }
    }
}
