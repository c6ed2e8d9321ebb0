/*
 * Handles a long press on the title by opening the delete/copy menu with isFromTitle true, so Copy
 * takes the title; returning true consumes the press.
 */
package com.baidu.haokan.newhaokan.view.halo.fragment.header;

import android.view.View;

public class TitleLongClickListener implements View.OnLongClickListener {
    public final HaloPicTextHeader header;

    public TitleLongClickListener(HaloPicTextHeader header) {
        this.header = header;
    }

    @Override
    public boolean onLongClick(View v) {
        header.showHaloMenu(header, header.getHaloInfo(header), true);
        return true;
    }
}
