/*
 * Handles the QQ share button. When the bound halo has shareInfo, it passes it to
 * ShareManager.shareToQQ and then runs the header's shareHalo with the sharetoqq label as the
 * channel name.
 */
package com.baidu.haokan.newhaokan.view.halo.fragment.header;

import android.view.View;

import com.baidu.haokan.external.share.ShareManager;
import com.lorvidor.elvetor.R;

public class QqShareClickListener implements View.OnClickListener {
    public final HaloPicTextHeader header;

    public QqShareClickListener(HaloPicTextHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        // Without shareInfo the tap does nothing, including no logic request and no share_click
        // event.
        if (header.getHaloInfo(header).shareInfo != null) {
            ShareManager.shareToQQ(header.getContext(header), header.getHaloInfo(header).shareInfo);
            header.shareHalo(header, v.getContext().getString(R.string.sharetoqq)
                    , header.getHaloInfo(header).shareInfo);
        }
    }
}
