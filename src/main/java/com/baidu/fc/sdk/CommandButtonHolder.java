/*
 * Command-button holder that puts a background skin on its button text after each bind and
 * recolors that background through the PageListener callbacks.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.baidu.fc.res.R;
import com.baidu.fc.sdk.util.ViewStyler;

public class CommandButtonHolder extends AdCommandButton implements PageListener {

    public CommandButtonHolder(final Context context, final View rootView,
                               final String tabName) {
        super(context, rootView, tabName);
    }

    @Override
    public void bind(final Context context, final AdBaseModel model) {
        super.bind(context, model);
        // Applied after super.bind, on every bind.
        applySkin();
    }

    private void applySkin() {
        // Because getLayoutRes is virtual, a subclass returning a different layout skips the skin.
        if (getLayoutRes() != R.layout.normandy_command_button) {
            return;
        }

        ViewStyler.setBackgroundRes(mContext, buttonText, R.drawable.normandy_button_bg_normal);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.normandy_command_button;
    }

    @Override
    public void onPageStart(int textColor) {
        buttonText.setTextColor(textColor);
    }

    @Override
    public void onPageEnd(int bgColor) {
        if (buttonText != null) {
            Drawable startDrawable = buttonText.getBackground();
            // Only a GradientDrawable background can be refilled; any other drawable is left
            // alone.
            if (startDrawable != null && startDrawable instanceof GradientDrawable) {
                ((GradientDrawable) startDrawable).setColor(bgColor);
            }
        }
    }

    @Override
    public void onPageScroll(int factor) {
        if (buttonText != null) {
            Drawable startDrawable = buttonText.getBackground();
            // GradientDrawable.setStroke takes the width and then the color, so factor is applied
            // as the color of a 3-pixel stroke.
            if (startDrawable != null && startDrawable instanceof GradientDrawable) {
                ((GradientDrawable) startDrawable).setStroke(3, factor);
            }
        }
    }
}
