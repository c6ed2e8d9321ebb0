/*
 * Switches to the logo thumbnail layout when a large icon is set, and otherwise falls back to the
 * parent's small-thumb layout.
 */
package com.baidu.haokan.external.push.style;

import android.content.Context;

import com.lorvidor.elvetor.R;

public class VideoThumbStyle extends VideoStyle {
    public VideoThumbStyle(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutId() {
        if (largeIcon == null) {
            return super.getContentLayoutId();
        }
        return R.layout.notification_logo_thumb_view;
    }

}
