/*
 * Pairs an avatar string with its drawable; the constructor sets both public fields.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage.model;

import android.graphics.drawable.Drawable;

public class AvatarInfo {
    public String avatar;
    public Drawable avatarDrawable;

    public AvatarInfo(String avatar, Drawable drawable) {
        this.avatar = avatar;
        this.avatarDrawable = drawable;
    }

}
