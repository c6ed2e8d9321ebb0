/*
 * Handles a tap on the author badge icon by sending the author's badgeJumpUrl through
 * SchemeBuilder with the header's context.
 */
package com.baidu.haokan.newhaokan.view.halo.fragment.header;

import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.scheme.builder.SchemeBuilder;

public class BadgeClickListener implements View.OnClickListener {
    public final HaloPicTextHeader header;

    public BadgeClickListener(HaloPicTextHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        // A null or empty jump URL makes the tap do nothing.
        if (!TextUtils.isEmpty(header.getAuthorInfo(header).badgeJumpUrl)) {
            new SchemeBuilder(header.getAuthorInfo(header).badgeJumpUrl).handle(header.getContext(header));
        }
    }
}
