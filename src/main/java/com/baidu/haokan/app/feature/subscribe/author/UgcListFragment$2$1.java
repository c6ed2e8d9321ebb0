/*
 * Ends the pull-to-refresh animation and shows a short completion toast; posted by
 * UgcListFragment$2.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.widget.Toast;

import com.baidu.haokan.framework.widget.MToast;

public class UgcListFragment$2$1 implements Runnable {

    public final UgcListFragment$2 refreshListener;

    public UgcListFragment$2$1(UgcListFragment$2 refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void run() {
        // The spinner is stopped before the toast, so the message appears once the refresh
        // indicator is gone.
        refreshListener.fragment.swipeRefreshLayout.setRefreshing(false);
        MToast.showToastMessage("刷新完成", Toast.LENGTH_SHORT);
    }

}
