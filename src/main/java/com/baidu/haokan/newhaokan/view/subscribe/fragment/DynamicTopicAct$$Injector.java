/*
 * Binds the six view fields of a DynamicTopicAct to the views found under their layout ids, using
 * the given Finder against the given source. Each cast expects the id to resolve to the matching
 * widget type, and emptyView is kept as a plain View. The binding has to happen before the
 * fragment's view setup reads these fields.
 */
package com.baidu.haokan.newhaokan.view.subscribe.fragment;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.HkLoading;
import com.lorvidor.elvetor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class DynamicTopicAct$$Injector implements Injector<DynamicTopicAct> {
    @Override
    public void inject(DynamicTopicAct target, Object source, Finder find) {
        target.mRoot = (RelativeLayout) find.findView(source, R.id.dynamic_topic_tab_root);
        target.mPtrFrame = (PtrClassicFrameLayout) find.findView(source, R.id.fragment_ptr_frame);
        target.mRecyclerView = (RecyclerView) find.findView(source, R.id.recyclerView);
        target.emptyView = find.findView(source, R.id.fragment_empty_text);
        target.errorView = (ErrorView) find.findView(source, R.id.fragment_error_text);
        target.loadingView = (HkLoading) find.findView(source, R.id.fragment_hao_logo);
    }
}
