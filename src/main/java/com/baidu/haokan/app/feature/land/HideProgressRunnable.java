/*
 * Delayed task that makes the page's subscribe button invisible and then clears the page's stored
 * hide task, so the finished runnable is no longer held.
 */
package com.baidu.haokan.app.feature.land;

import android.view.View;

public class HideProgressRunnable implements Runnable {
    private final MiniDetailPage page;

    public HideProgressRunnable(MiniDetailPage miniDetailPage) {
        this.page = miniDetailPage;
    }

    @Override // java.lang.Runnable
    public void run() {
        MiniDetailPage.getSubscribeButton(this.page).setVisibility(View.INVISIBLE);
        MiniDetailPage.setHideTask(this.page, (Runnable) null);
    }
}
