/*
 * Uses the larger thumbnail layout when a large icon bitmap is set, and the parent's small-thumb
 * layout otherwise, keeping the inherited content filling.
 */
package com.baidu.haokan.external.push.style;

import android.content.Context;

import com.lorvidor.elvetor.R;

public class ThumbStyle extends ImageTextStyle {
    public ThumbStyle(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutId() {
        if (largeIcon != null) {
            return R.layout.notification_thumb_view;
        } else {
            return super.getContentLayoutId();
        }
    }
}
