/*
 * Static helpers that apply skin resources to views. Each takes a context, a view and a resource
 * id (or a hex colour string) and does nothing when the view or context is null. Otherwise it
 * resolves the id through the context's Resources and sets a colour, stroke, text colour, image or
 * background. Several helpers act only when the view or its current background has a particular
 * type, so a view of another type is left unchanged rather than failing. No state is kept between
 * calls.
 */
package com.baidu.haokan.app.feature.skin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 换肤功能方法
 */

public class SkinViewUtils {

    public static void setBackgroundColor(Context context, View view, int color) {
        if(view != null && context != null) {
            // The colour id is resolved through context.getResources(), so whichever Resources the
            // context returns decides the final value; an id it does not know throws
            // Resources.NotFoundException.
            view.setBackgroundColor(context.getResources().getColor(color));
        }
    }

    public static void setGradientColor(Context context, View view, int color) {
        if(view != null && context != null) {
            // Only a GradientDrawable background, such as one inflated from a shape drawable, is
            // recoloured in place: its fill changes while its shape and stroke stay; any other
            // background is left as it is.
            if(view.getBackground() instanceof GradientDrawable) {
                ((GradientDrawable)view.getBackground()).setColor(context.getResources().getColor(color));
            }
        }
    }

    public static void setGradientColorHex(Context context, View view, String color) {
        if(view != null && context != null) {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for a string it cannot parse.
            if(view.getBackground() instanceof GradientDrawable) {
                ((GradientDrawable)view.getBackground()).setColor(Color.parseColor(color));
            }
        }
    }

    public static void setStroke2(Context context, View view, int widthId, int colorId) {
        if(view != null && context != null) {
            // The stroke width comes from a dimension resource as whole pixels via
            // getDimensionPixelOffset, which truncates, e.g. 1.5 px becomes 1 px.
            if(view.getBackground() instanceof GradientDrawable) {
                ((GradientDrawable)view.getBackground()).setStroke(context.getResources().getDimensionPixelOffset(widthId), context.getResources().getColor(colorId));
            }
        }
    }

    public static void setTextColor2(Context context, View view, int color) {
        if(view != null && context != null) {
            // Button is a TextView, so it would also match the second branch; both branches set
            // the same text colour.
            if(view instanceof Button) {
                ((Button)view).setTextColor(context.getResources().getColor(color));
            } else if(view instanceof TextView) {
                ((TextView)view).setTextColor(context.getResources().getColor(color));
            }
        }
    }

    public static void setImageDrawable2(Context context, View view, int color) {
        if(view != null && context != null) {
            if(view instanceof ImageView) {
                ((ImageView)view).setImageDrawable(context.getResources().getDrawable(color));
            }
        }
    }

    public static void setBackgroundDrawable(Context context, View view, int drawable) {
        if(view != null && context != null) {
            // Only ImageView and TextView, including their subclasses, get the new background;
            // other view types are ignored.
            if(view instanceof ImageView || view instanceof TextView) {
                view.setBackgroundDrawable(context.getResources().getDrawable(drawable));
            }
        }
    }

    public static void setBackground(Context context, View view, int drawable) {

        if(view != null && context != null) {
            // ContextCompat.getDrawable resolves through the context's theme and may return null,
            // in which case the current background is kept.
            Drawable resDrawable = ContextCompat.getDrawable(context, drawable);
            if (resDrawable != null) {
                view.setBackground(resDrawable);
            }
        }
    }

    public static void setImageResource2(Context context, View view, int drawable) {

        if(view != null && context != null) {
            // setImageResource takes the raw id and the ImageView resolves it itself, so the
            // context here serves only the null check.
            if(view instanceof ImageView) {
                ((ImageView)view).setImageResource(drawable);
            }
        }
    }

    /**
     * Tints the view's background with the colour resource, keeping the background's shape.
     */
    public static void applyBackgroundTint(Context context, View view, int color) {
        if (view != null && context != null) {
            // A single-colour ColorStateList gives every view state, pressed or not, the same
            // tint.
            androidx.core.view.ViewCompat.setBackgroundTintList(view,
                    android.content.res.ColorStateList.valueOf(context.getResources().getColor(color)));
        }
    }
}
