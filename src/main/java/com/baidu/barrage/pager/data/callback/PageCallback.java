package com.baidu.barrage.pager.data.callback;

import com.baidu.barrage.pager.data.BarrageData;

/** One page of barrages from the server, or why it failed. */
public interface PageCallback {
    void onSuccess(BarrageData<?> data);

    void onFailure(String exception);
}
