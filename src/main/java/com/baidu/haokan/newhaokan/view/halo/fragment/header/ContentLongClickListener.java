/*
 * Handles a long press on the body text by opening the delete/copy menu with isFromTitle false, so
 * Copy takes the content.
 */
package com.baidu.haokan.newhaokan.view.halo.fragment.header;

import android.view.View;

public class ContentLongClickListener implements View.OnLongClickListener {
    public final HaloPicTextHeader header;

    public ContentLongClickListener(HaloPicTextHeader header) {
        this.header = header;
    }

    @Override
    public boolean onLongClick(View v) {
        header.showHaloMenu(header, header.getHaloInfo(header), false);
        // Returning true consumes the long press.
        return true;
    }
}
