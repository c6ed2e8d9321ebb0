/*
 * Shows the message captured at construction as a toast when run, without reading or changing any
 * holder state.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.haokan.framework.widget.MToast;

public class IndexVideoViewHolderAutoPlayTest$16 implements Runnable {
    public final IndexVideoViewHolderAutoPlayTest holder;
    public final String message;

    public IndexVideoViewHolderAutoPlayTest$16(IndexVideoViewHolderAutoPlayTest holder, String message) {
        this.holder = holder;
        this.message = message;
    }

    public void run() {
        MToast.showToastMessage(this.message);

    }
}
