/*
 * Dialog base that follows skin changes only while it is showing: show registers it with the
 * SkinManager singleton and dismiss unregisters it. Each changeSkin call it receives in between is
 * passed on to the optional skinListener.
 */
package com.baidu.haokan.app.feature.skin.views;

import android.app.Dialog;
import android.content.Context;

import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.resources.SkinChangeListener;

/**
 * Base Dialog with dynamic skin
 */

public class SkinDialog extends Dialog implements SkinChangeListener {

    /**
     * Target for forwarded skin changes; it may stay null, and then changeSkin does nothing.
     */
    public SkinChangeListener skinListener;

    public SkinDialog(Context context) {
        super(context);
    }

    public SkinDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setSkinListener(SkinChangeListener listener) {
        skinListener = listener;
    }

    @Override
    public void changeSkin(boolean isSkinChange) {
        if (skinListener != null) {
            skinListener.changeSkin(isSkinChange);
        }
    }

    @Override
    public void show() {
        // Registration happens on every show and is undone on dismiss, so a hidden dialog receives
        // no skin changes.
        SkinManager.getInstance().addSkinChangeListener(this);
        super.show();
    }

    @Override
    public void dismiss() {
        SkinManager.getInstance().removeSkinChangeListener(this);
        super.dismiss();
    }
}
