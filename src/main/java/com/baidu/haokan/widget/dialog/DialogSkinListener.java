/*
 * Forwards skin-change notifications to its dialog, which re-applies its colors through
 * fixDarkMode whatever the isNightMode flag says.
 */
package com.baidu.haokan.widget.dialog;

public class DialogSkinListener implements com.baidu.haokan.app.feature.skin.resources.SkinChangeListener {
    public final PictureVideoDialog owner;

    public DialogSkinListener(PictureVideoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void changeSkin(boolean isNightMode) {
        owner.fixDarkMode();
    }
}
