/*
 * Binds the root view of BbqVideoDetailImmersiveActivity by ID through a Finder.
 */
package com.baidu.haokan.newhaokan.bbq.detail;

import android.view.ViewGroup;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.lorvidor.elvetor.R;

/**
 * Binds the root view of {@link BbqVideoDetailImmersiveActivity}.
 */
public class BbqVideoDetailImmersiveActivity$$Injector implements Injector<BbqVideoDetailImmersiveActivity>{

    @Override
    public void inject(BbqVideoDetailImmersiveActivity animController, Object cellRoot, Finder root) {
        // Looks up R.id.root_view inside cellRoot through root and casts it to ViewGroup; the
        // guide overlays are later added to this view.
        animController.mRootView = (ViewGroup) root.findView(cellRoot, R.id.root_view);
    }
}
