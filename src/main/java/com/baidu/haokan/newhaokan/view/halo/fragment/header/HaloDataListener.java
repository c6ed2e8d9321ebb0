/*
 * Serves as the listener handed to the QueryBuilder in HaloPicTextHeader.shareHalo, and holds the
 * header it was built for.
 */
package com.baidu.haokan.newhaokan.view.halo.fragment.header;

import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;

public class HaloDataListener implements DataDispatcher.DataListener {
    public final HaloPicTextHeader header;

    public HaloDataListener(HaloPicTextHeader header) {
        this.header = header;
    }

    @Override
    public void onLogicNotify(int notifyAction, Object data, DataDispatcher.State resultState, Object errorMsg) {

    }
}
