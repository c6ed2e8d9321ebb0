/*
 * Keeps a list of mini-video entities as a paged source and loads further pages through an
 * AuthorVideoModel. loadMore passes mCallbackMore to the loader, and a successful page is appended
 * to items before every registered listener is told. setLoader must be called before loadMore, and
 * hasMore reports false until it is. Instances can be shared through a static map keyed by string.
 */
package com.baidu.haokan.app.feature.minivideo.index.cache;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.app.feature.land.PagedSource;
import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;
import com.baidu.haokan.app.feature.subscribe.author.AuthorVideoModel;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiniVideoListManager implements PagedSource {

    /**
     * A static map shared by every caller. Registering an existing key replaces the earlier
     * manager, and unregister returns the removed manager, or null if the key was absent.
     */
    public static final Map<String, MiniVideoListManager> registry = new HashMap<>();

    public static void register(String key, MiniVideoListManager manager) {
        registry.put(key, manager);
    }

    public static MiniVideoListManager unregister(String key) {
        return registry.remove(key);
    }

    public static boolean isRegistered(String key) {
        return registry.containsKey(key);
    }

    public ArrayList<MiniVideoEntity> items;
    public AuthorVideoModel loader;

    public ArrayList<DataChangeListener> mListeners;

    public MiniVideoListManager() {
        items = new ArrayList<>();
        loader = null;
        mListeners = new ArrayList<>();
    }

    @Override
    public boolean hasMore() {
        return loader != null && loader.canLoadMore;
    }

    @Override
    public List<? extends BaseEntity> getItems() {
        return items;
    }

    @Override
    public void loadMore() {
        // While the loader reports a request in flight, the call is dropped so the same page is
        // not requested twice.
        if (!loader.isLoading) {
            loader.loadData(Application.get(), mCallbackMore);
        }
    }

    @Override
    public void addDataChangeListener(DataChangeListener listener) {
        // Null listeners are ignored. The same listener can be added twice and is then notified
        // twice; each remove drops one occurrence.
        if (listener == null) {
            return;
        }

        mListeners.add(listener);
    }

    @Override
    public void removeDataChangeListener(DataChangeListener listener) {
        if (listener == null) {
            return;
        }

        mListeners.remove(listener);
    }

    /**
     * Replaces the contents of the existing list in place, so a list already returned by getItems
     * shows the new entities. Listeners are not notified.
     */
    public void setItems(List<MiniVideoEntity> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void setLoader(AuthorVideoModel loader) {
        this.loader = loader;
    }

    private void notifyData() {
        ArrayList<DataChangeListener> snapshot = new ArrayList<>(mListeners);
        int size = snapshot.size();
        // The listeners are copied once, so listeners added during notification are not called in
        // this pass.
        for (int i = 0; i < size; i++) {
            // Removing a listener during the pass does not stop its call either, because the loop
            // reads the snapshot.
            DataChangeListener listener = snapshot.get(i);
            if (listener != null) {
                listener.onDataChanged();
            }
        }
    }

    public SubscribeModel.SubscribeCallback<ArrayList<MiniVideoEntity>> mCallbackMore = new SubscribeModel.SubscribeCallback<ArrayList<MiniVideoEntity>>() {
        @Override
        public void onSuccess(ArrayList<MiniVideoEntity> data) {
            appendItems(data);
        }

        // A failed page leaves items unchanged and notifies no listener.
        @Override
        public void onFailed(String error) {

        }

        private void appendItems(ArrayList<MiniVideoEntity> list) {
            // getItems returns the items field itself, so the cast holds and the new page lands in
            // the shared list.
            List items = getItems();
            if (items != null) {
                ((ArrayList<MiniVideoEntity>) items).addAll(list);
            }

            notifyData();;
        }
    };

}
