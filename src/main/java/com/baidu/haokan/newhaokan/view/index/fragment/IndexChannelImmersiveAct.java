package com.baidu.haokan.newhaokan.view.index.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.act.Act;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.callback.IndexCallback;

import org.greenrobot.eventbus.Subscribe;

/**
 * The big-screen (immersive) page of a feed channel: the channel page, whose rows the feed shows
 * in the immersive style while IndexImmersiveMode has big screen on. The index pager builds it
 * for the recommend channel and for ordinary channels in that mode.
 */
public class IndexChannelImmersiveAct extends IndexChannelAct {

    public IndexChannelImmersiveAct() {
    }

    public static Act createImmersiveAct(Bundle bundle, IndexCallback callback) {
        IndexChannelImmersiveAct act = new IndexChannelImmersiveAct();
        act.setBundle(bundle);
        act.mIndexCallback = callback;
        act.isPreloading = false;
        return act;
    }

    /**
     * The index tab bar is painted white over the page while its list shows its first row whole:
     * the page's top, where no video lies under the bar yet.
     */
    public boolean isNeedWhiteTabHolder() {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return false;
        }
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0;
    }

    // Declared here as well, since the generated subscriber index looks the method up on this class.
    @Subscribe
    @Override
    public void onEventMainThread(final TabParamBuilder event) {
        super.onEventMainThread(event);
    }
}
