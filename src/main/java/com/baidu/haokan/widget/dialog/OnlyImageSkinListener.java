/*
 * Forwards each skin change to the helper's fixDarkMode and ignores isNight, because fixDarkMode
 * reads night mode from SkinManager itself.
 */
package com.baidu.haokan.widget.dialog;

/**
 * 夜间模式帮助适配类
 */
public class OnlyImageSkinListener implements com.baidu.haokan.app.feature.skin.resources.SkinChangeListener {
    final private OnlyImageDialogHelper helper;

    public OnlyImageSkinListener(OnlyImageDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public void changeSkin(boolean isNight) {
        helper.fixDarkMode();
    }
}
