/*
 * Routed provider contract that hands out a view of a given ViewType for a container and takes a
 * view back under its type.
 */
package com.lorvidor.elvetor.feed.api;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lorvidor.elvetor.arouter.BaseRouteService;

public interface ViewCacheService extends IProvider, BaseRouteService {

    View obtainView(ViewType viewType, ViewGroup container);

    void recycleView(ViewType viewType, View view);

    enum ViewType {
        AudioRecord, AudioRecord2, VideoInfo
    }

}
