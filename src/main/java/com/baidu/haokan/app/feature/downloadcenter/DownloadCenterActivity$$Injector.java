/*
 * Binds the activity's list view, title bar and loading view by looking up each resource id
 * through the finder against the given source, then assigning the results straight to the host's
 * public fields.
 */
package com.baidu.haokan.app.feature.downloadcenter;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.lorvidor.elvetor.R;

public class DownloadCenterActivity$$Injector implements Injector<DownloadCenterActivity> {

    @Override
    public void inject(DownloadCenterActivity host, Object source, Finder finder) {
        host.mRecycleView=(RecyclerView)finder.findView(source, R.id.recycler_view);
        host.mTitleBar=(HkTitleBar)finder.findView(source, R.id.titlebar);
        host.mLoadingView = finder.findView(source, R.id.download_loading_view);
    }

}
