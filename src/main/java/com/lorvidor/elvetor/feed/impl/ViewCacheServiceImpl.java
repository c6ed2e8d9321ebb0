/*
 * Keeps pools of inflated audio record views, keyed by view type, so callers can borrow a view for
 * a parent and hand it back later. init fills the map with one pool per layout. obtainView and
 * recycleView look up the pool by type and fall through to null or a no-op when no pool exists.
 * clear empties every pool at once.
 */
package com.lorvidor.elvetor.feed.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.feed.api.ViewCacheService;
import com.lorvidor.elvetor.uikit.widget.ViewPool;

import java.util.EnumMap;

@Route(path = "/feed/service/view/cache")
public class ViewCacheServiceImpl implements ViewCacheService {

    private static final String TAG = ViewCacheService.class.getSimpleName();

    /**
     * EnumMap keyed by ViewType; init gives pools only to AudioRecord and AudioRecord2, each built
     * with the value 3.
     */
    private EnumMap<ViewType, ViewPool<View>> viewPools;

    public ViewCacheServiceImpl() {
        this.viewPools = new EnumMap<>(ViewType.class);
    }

    @Override
    public void init(Context context) {
        viewPools.put(ViewType.AudioRecord,
                new ViewPool<View>(context, R.layout.layout_audio_record, 3));
        viewPools.put(ViewType.AudioRecord2,
                new ViewPool<View>(context, R.layout.layout_audio_record_b, 3));
    }

    @Override
    public View obtainView(ViewType viewType, ViewGroup viewGroup) {
        log("acquire type " + viewType);
        ViewPool<View> viewFactory = viewPools.get(viewType);
        // Types without a pool, and every type before init, return null, so callers must handle a
        // missing view.
        if (viewFactory == null) {
            return null;
        }

        return viewFactory.acquire(viewGroup);
    }

    @Override
    public void recycleView(ViewType viewType, View view) {
        log("release type " + viewType);
        ViewPool<View> viewFactory = viewPools.get(viewType);
        // A view whose type has no pool is dropped, not kept.
        if (viewFactory == null) {
            return;
        }
        viewFactory.release(view);
    }

    @Override
    public void clear() {
        // Each pool is cleared but stays in the map, so the types remain registered.
        for (ViewPool<View> viewFactory : viewPools.values()) {
            viewFactory.clear();
        }
    }

    private void log(String msg) {
        // Logging is disabled.
    }
}
