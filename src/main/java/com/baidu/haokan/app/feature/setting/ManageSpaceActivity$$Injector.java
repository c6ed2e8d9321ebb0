/*
 * Binds a ManageSpaceActivity's view fields: inject looks each one up by resource id in sourceView
 * through the given Finder and casts it to the field's type, so a view with the id but another
 * type throws ClassCastException.
 */
package com.baidu.haokan.app.feature.setting;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.lorvidor.elvetor.R;

public class ManageSpaceActivity$$Injector implements Injector<ManageSpaceActivity> {

    @Override
    public void inject(ManageSpaceActivity activity, Object sourceView, Finder finder) {
        activity.tvCacheSize = (TextView) finder.findView(sourceView, R.id.tvcachesize);
        activity.vwClearCache = (RelativeLayout) finder.findView(sourceView, R.id.rlclearcache);
        activity.mTitleBar = (HkTitleBar) finder.findView(sourceView, R.id.titlebar);
    }
}
