/*
 * Copies the four view references CrashInfoActivity uses into its public fields, looking each one
 * up by layout id in source through the given Finder; each cast assumes that id belongs to a view
 * of the cast type.
 */
package com.baidu.haokan.debugtools;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.lorvidor.elvetor.R;

public class CrashInfoActivity$$Injector implements Injector<CrashInfoActivity> {
    @Override
    public void inject(CrashInfoActivity host, Object source, Finder finder) {
        host.mTitleBar = (HkTitleBar) finder.findView(source, R.id.titlebar);
        host.mClearCrash = (TextView) finder.findView(source, R.id.tv_clear_crash);
        host.mCrashInfoList = (RecyclerView) finder.findView(source, R.id.rv_crash_list);
        host.mNoCrash = (TextView) finder.findView(source, R.id.tv_no_crash);

    }
}
