/*
 * Builds the default button, with a bundled logo, a string-resource title and a fixed scheme URL,
 * and dispatches it through the manager when run on the UI thread.
 */
package com.baidu.haokan.app.feature.basefunctions;

import com.lorvidor.elvetor.R;

public class DefaultShowRunnable implements Runnable {
    public final BackToComeManager manager;

    public DefaultShowRunnable(BackToComeManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        BackToComeInfo info = new BackToComeInfo();
        info.setImageId(R.drawable.video_detail_return_baidu_logo);
        info.setTitleId(R.string.search_box_name);
        // This URL becomes the jump target, which BackToComeView2.jumpToTarget opens when the
        // button is clicked.
        info.setUrl("baiduboxapp://donothing");
        BackToComeManager.runDispatchShow(manager, info);
    }
}
