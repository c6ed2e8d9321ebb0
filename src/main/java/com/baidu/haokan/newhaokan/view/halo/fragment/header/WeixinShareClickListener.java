/*
 * Handles the friend share button. When the bound halo has shareInfo, it passes it to
 * ShareManager.shareToWeixin and then runs the header's shareHalo, naming the channel with the
 * sharetoweixinfriend label.
 */
package com.baidu.haokan.newhaokan.view.halo.fragment.header;

import android.view.View;

import com.baidu.haokan.external.share.ShareManager;
import com.lorvidor.elvetor.R;

public class WeixinShareClickListener implements View.OnClickListener {
    public final HaloPicTextHeader header;

    public WeixinShareClickListener(HaloPicTextHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        // Without shareInfo the tap does nothing, including no logic request and no share_click
        // event.
        if (header.getHaloInfo(header).shareInfo != null) {
            ShareManager.shareToWeixin(header.getContext(header), header.getHaloInfo(header).shareInfo);
            header.shareHalo(header, v.getContext().getString(R.string.sharetoweixinfriend)
                    , header.getHaloInfo(header).shareInfo);
        }
    }
}
