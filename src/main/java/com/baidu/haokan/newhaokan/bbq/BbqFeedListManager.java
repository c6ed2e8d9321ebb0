package com.baidu.haokan.newhaokan.bbq;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.ImmersiveLoadingEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.newhaokan.basic.bean.IndexRange;
import com.baidu.haokan.newhaokan.bbq.feed.ScrollPositionCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Central manager for the immersive (BBQ) feed lists. It keeps two parallel
 * lists for each page:
 *
 * - [normalItems] The full list, containing every item included by the default feed
 * - [fullScreenItems] The filtered list, containing only the items that we support in fullscreen mode
 *
 * This allows us to show either the full list of items or the subset of items that we support
 * full screen mode for.
 *
 */
public class BbqFeedListManager {

    public static BbqFeedListManager INSTANCE = new BbqFeedListManager();

    /**
     * Held weakly so registering does not keep an observer alive.
     */
    public List<WeakReference<DataObserver>> mObservers;

    public interface DataObserver {
        void onDataChanged();
    }

    /** The multi-page storage for the items in the default list */
    public Map<String, ArrayList<FeedEntity>> normalItems;

    /** The multi-page storage for the items in the fullscreen list */
    public Map<String, ArrayList<FeedEntity>> fullScreenItems;

    private BbqFeedListManager() {
        mObservers = new ArrayList<>();
        normalItems = new HashMap<>();
        fullScreenItems = new HashMap<>();
    }

    public static BbqFeedListManager getInstance() {
        return INSTANCE;
    }


    /**
     * Determines whether this item is supported fullscreen
     * @param item the item to test
     * @return true if the item should be added to the filtered list, else false
     */
    public static boolean isSupportedTemplate(FeedEntity item) {
        if (item == null) {
            return false;
        }
        // Exact match of tplName against ChannelTypes.types; a null tplName matches only a null
        // entry.
        for (String type : ChannelTypes.types) {
            if (TextUtils.equals(item.tplName, type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the list of items included in the default feed for the given page
     * @param channel the list to retrieve
     * @return the list of items contained in the default list for the provided channel
     */
    public ArrayList<FeedEntity> getNormalList(String channel) {
        // Creates and stores an empty list on first access, so this never returns null, and even
        // reads such as counts register the channel.
        ArrayList<FeedEntity> items = normalItems.get(channel);
        if (items == null) {
            items = new ArrayList<>();
            normalItems.put(channel, items);
        }
        return items;
    }

    /**
     * Gets the list of items included in the given list
     * @param channel the list to retrieve
     * @return the list of items contained in the fullscreen list for the provided channel
     */
    public ArrayList<FeedEntity> getFullScreenList(String channel) {
        synchronized (this) {
            ArrayList<FeedEntity> items = fullScreenItems.get(channel);
            if (items == null) {
                items = new ArrayList<>();
                fullScreenItems.put(channel, items);
            }
            return items;
        }
    }

    public boolean containsFullScreenItem(String channel, FeedEntity item) {
        synchronized (this) {
            List<FeedEntity> items = getFullScreenList(channel);
            return items.contains(item);
        }
    }

    public synchronized void removeEndMarker(String channel) {
        List<FeedEntity> normal = getNormalList(channel);
        stripEndMarker(normal);

        List<FeedEntity> fullscreen = getFullScreenList(channel);
        stripEndMarker(fullscreen);
    }

    /**
     * Only a marker in the last slot is removed; one elsewhere stays.
     */
    private void stripEndMarker(List<FeedEntity> items) {
        int size;
        if (items != null && (size = items.size()) > 0) {
            FeedEntity lastItem = items.get(size - 1);
            if (lastItem instanceof ImmersiveLoadingEntity) {
                items.remove(size - 1);
            }
        }
    }

    public synchronized void addEndMarker(String channel) {
        List<FeedEntity> normal = getNormalList(channel);
        appendEndMarker(normal);

        List<FeedEntity> fullscreen = getFullScreenList(channel);
        appendEndMarker(fullscreen);
    }

    /**
     * An empty list gets no marker, and a list already ending in one is left alone, so at most one
     * trailing marker exists.
     */
    private void appendEndMarker(List<FeedEntity> items) {
        int size;
        if (items != null && (size = items.size()) > 0) {
            FeedEntity lastItem = items.get(size - 1);
            if (!(lastItem instanceof ImmersiveLoadingEntity)) {
                items.add(new ImmersiveLoadingEntity());
            }
        }
    }

    public int insertAfterBoth(FeedEntity item, FeedEntity afterItem, String channel) {

        synchronized (this) {
            int normalIndex = insertAfterInList(item, afterItem, channel, getNormalList(channel));

            int fullScreenIndex = -1;
            // Only templates supported in fullscreen go into the fullscreen list
            if (isSupportedTemplate(item)) {
                // Unsupported items leave this at -1, so in fullscreen mode the caller gets -1 for
                // an item that is not shown.
                ArrayList<FeedEntity> fsList = getFullScreenList(channel);
                if (fsList.contains(afterItem)) {
                    fullScreenIndex =insertAfterInList(item, afterItem, channel, fsList);
                } else {
                    // Place it after the nearest earlier normal item that is also in fullscreen
                    int fsBefore = findFullScreenIndexBefore(channel, normalIndex - 1);
                    fullScreenIndex = fsBefore >= 0 ? fsBefore + 1 : 0;
                    fsList.add(fullScreenIndex, item);
                }
            }

            // If we're in fullscreen mode, return the index of the item in the fullscreen list
            return OrientationManager.getInstance().isFullScreen() ? fullScreenIndex : normalIndex;
        }
    }

    /**
     * Inserts an item after afterItem in the given list, skipping an ad that directly follows afterItem.
     * If afterItem is not present in the list, item is appended and its index at the end of the list is returned
     * @param item the item to insert
     * @param afterItem the item after which item should be inserted
     * @param list the list to modify
     * @return the index at which item was inserted in the list
     */
    public int insertAfterInList(FeedEntity item, FeedEntity afterItem, String channel, ArrayList<FeedEntity> list) {
        int index;
        synchronized (this) {
            // Matches by equals and takes the first occurrence; when afterItem is absent (or null
            // and no null entry exists), the item is appended.
            int afterIndex = list.indexOf(afterItem);
            if (afterIndex >= 0) {
                    // An ad directly after afterItem stays attached to it, so the new item goes
                    // after the ad. Example: afterItem at 3 and an AdEntity at 4 gives insertion
                    // at 5; a non-ad at 4 gives 4; afterItem last in a list of 6 gives 6, an
                    // append.
                    index = afterIndex < list.size() - 1
                        ? (list.get(afterIndex + 1) instanceof AdEntity ? afterIndex + 2 : afterIndex + 1)
                        : afterIndex + 1;
                list.add(index, item);
            } else {
                index = list.size();
                list.add(item);
            }
            return index;
        }
    }

    public IndexRange insertItem(FeedEntity item, int position, String channel, boolean updateFS) {
        synchronized (this) {
            if (item == null) {
                return new IndexRange();
            }
            return insertItemAt(item, position, channel, updateFS);
        }
    }

    public IndexRange insertItemAt(FeedEntity item, int position, String channel, boolean updateFs) {
        IndexRange range = new IndexRange();
        int size = getNormalList(channel).size();
        // An out-of-range position changes nothing and returns a fresh range; position equal to
        // size appends.
        if (position < 0 || position > size) {
            return range;
        }

        if (position == size) {
            getNormalList(channel).add(item);
        } else {
            getNormalList(channel).add(position, item);
        }

        range.setEnd(position);

        // Only updateFs decides whether the fullscreen list changes; the template is not checked
        // here. Without it, start is left unset and only end holds the normal index.
        if (!updateFs) {
            return range;
        }

        // Walks back from the normal item just before the insert point to find the nearest one
        // also in the fullscreen list, and inserts right after it. Example: normal [A, B, C] with
        // fs [A, C]; inserting X at 2 skips B, finds A at fs 0, so fs becomes [A, X, C].
        int fsIndex = findFullScreenIndexBefore(channel, position - 1);
        // No fullscreen predecessor (including position 0) puts the item at the front of the
        // fullscreen list.
        fsIndex = fsIndex >= 0 && fsIndex <  getFullScreenList(channel).size() ? fsIndex + 1 : 0;

        // fsIndex equals the size when the predecessor is the last fullscreen item, so the item is
        // appended.
        if (fsIndex < getFullScreenList(channel).size()) {
            getFullScreenList(channel).add(fsIndex, item);
            range.setStart(fsIndex);
        } else {
            getFullScreenList(channel).add(item);
            range.setStart(getFullScreenList(channel).size() - 1);
        }
        return range;
    }

    private int findFullScreenIndexBefore(String channel, int position) {
        synchronized (this) {
            if (position < 0) {
                return -1;
            }

            ArrayList<FeedEntity> items = getNormalList(channel);
            ArrayList<FeedEntity> fsItems = getFullScreenList(channel);

            for (int i = position; i >= 0; i--) {
                FeedEntity item = items.get(i);
                if (item != null) {
                    int fs = fsItems.indexOf(item);
                    if (fs != -1) {
                        return fs;
                    }
                }
            }

            return -1;
        }
    }

    /**
     * Adds all items from items to the default and fullscreen lists
     * @param items the items to add
     */
    public void addItems(List<FeedEntity> items, String channel) {
        synchronized (this) {
            // The normal list takes every item; the fullscreen list takes only supported ones, in
            // the same order.
            getNormalList(channel).addAll(items);

            List<FeedEntity> fs = getFullScreenList(channel);
            for (FeedEntity item : items) {
                if (isSupportedTemplate(item)) {
                    fs.add(item);
                }
            }
        }
    }

    /**
     * Removes an item from the fullscreen list
     * @param vid the vid of the item to remove
     * @return the index at which the item was removed, or -1 if not found
     */
    private int removeFromFullScreenByVid(String vid, String channel) {
        synchronized (this) {
            List<FeedEntity> items = getFullScreenList(channel);

            int index;
            // Searches from the end, so the last item with that vid is removed; the loop leaves
            // index at -1 when nothing matches.
            for (index = items.size() - 1; index >= 0; index--) {
                FeedEntity item = items.get(index);
                if (TextUtils.equals(vid, item.vid)) {
                    break;
                }
            }

            if (index >= 0) {
                items.remove(index);
            }

            return index;
        }
    }

    public int removeFromFullScreen(FeedEntity item, String channel) {
        synchronized (this) {
            // Unsupported templates and null items return -1 without searching the fullscreen
            // list.
            if (isSupportedTemplate(item))
                return removeFromFullScreenByVid(item.vid, channel);
            return -1;
        }
    }

    public boolean removeItemFromBoth(FeedEntity item, String channel) {
        synchronized (this) {
            // Removes the first equal entry from each list; the result reports only the normal
            // list.
            boolean removed = getNormalList(channel).remove(item);
            getFullScreenList(channel).remove(item);
            return removed;
        }
    }

    public void removeItemAt(int position, String channel) {
        synchronized (this) {
            // Removes by position from the displayed list, then removes the same object from the
            // other list so both stay in step.
            List<FeedEntity> items = getCurrentListFor(channel);
            FeedEntity item = position >= 0 && position < items.size() ?
                    items.remove(position) : null;
            // In fullscreen the item came from the fullscreen list, so the normal list is the one
            // to mirror, and vice versa.
            if (OrientationManager.getInstance().isFullScreen()) {
                removeFromNormal(item, channel);
            } else {
                removeFromFullScreen(item, channel);
            }
        }
    }

    public boolean removeFromNormal(FeedEntity item, String channel) {
        synchronized (this) {
            return getNormalList(channel).remove(item);
        }
    }

    public int indexInNormal(FeedEntity item, String channel) {
        synchronized (this) {
            if (item != null) {
                return getNormalList(channel).indexOf(item);
            }
            return -1;
        }
    }

    public int indexInFullScreen(FeedEntity item, String channel) {
        synchronized (this) {
            if (item != null) {
                return getFullScreenList(channel).indexOf(item);
            }
            return -1;
        }
    }

    /**
     * @param position the index of the item you want to get from the list
     * @return the item from the default list at the given position, or null if not present
     */
    public FeedEntity getNormalItem(int position, String channel) {
        synchronized (this) {
            List<FeedEntity> items = getNormalList(channel);
            // position > size - 1 is the same bound as position >= size.
            if (items.isEmpty() || position < 0 || position > items.size() - 1)
                return null;
            else
                return items.get(position);
        }
    }

    /**
     * @param position the index of the item you want to get from the list
     * @return the item from the fullscreen list at the given position, or null if not present
     */
    public FeedEntity getFullScreenItem(int position, String channel) {
        synchronized (this) {
            List<FeedEntity> items = getFullScreenList(channel);
            if (items.isEmpty() || position < 0 || position > items.size() - 1)
                return null;
            else
                return items.get(position);
        }
    }


    /**
     * @param position the index of the item you want to get from the list
     * @return the item from in the active list at the position, or null if not present
     */
    public FeedEntity getItem(int position, String channel) {
        synchronized (this) {
            List<FeedEntity> items = OrientationManager.getInstance().isFullScreen()
                    ? getFullScreenList(channel) : getNormalList(channel);
            if (items.isEmpty() || position < 0 || position > items.size() - 1)
                return null;
            else
                return items.get(position);
        }
    }

    /**
     * Gets the full list of active items
     * @return the active list
     */
    public ArrayList<FeedEntity> getCurrentList() {
        synchronized (this) {
            // Unlike getCurrentListFor, this returns null when no page is current.
            ScrollPositionCache.PageKey key = ScrollPositionCache.getInstance().getCurrentKey();
            if (key == null) {
                return null;
            }
            return getCurrentListFor(key.name);
        }
    }

    /**
     * For the provided channel, gets the full list of active items
     * @param channel the channel to retrieve
     * @return the list
     */
    public ArrayList<FeedEntity> getCurrentListFor(String channel) {
        synchronized (this) {
            return OrientationManager.getInstance().isFullScreen() ? getFullScreenList(channel) : getNormalList(channel);
        }
    }

    /**
     * Clears all lists for all pages
     */
    public void clear() {
        // Only the full clear notifies observers; clear(channel) does not. Observers run while
        // this lock is held.
        synchronized (this) {
            normalItems.clear();
            fullScreenItems.clear();
            // Collected references are skipped here but stay in the list.
            for (WeakReference<DataObserver> ref : mObservers) {

                DataObserver observer = ref.get();
                if (observer != null) {
                    observer.onDataChanged();
                }
            }
        }
    }

    /**
     * Clears the lists for the provided channel
     * @param channel the page to clear
     */
    public void clear(String channel) {
        synchronized (this) {
            normalItems.remove(channel);
            fullScreenItems.remove(channel);
        }
    }

    /**
     * @return the size of the default list for the given channel
     */
    public int getNormalCount(String channel) {
        synchronized (this) {
            return getNormalList(channel).size();
        }
    }

    /**
     * Returns the size of the active list for the given channel
     * @return the active list size
     */
    public int getCurrentCount(String channel) {
        synchronized (this) {
            return OrientationManager.getInstance().isFullScreen() ? getFullScreenCount(channel) : getNormalCount(channel);
        }
    }

    /**
     * @return the size of the fullscreen list for the given channel
     */
    public int getFullScreenCount(String channel) {
        synchronized (this) {
            return getFullScreenList(channel).size();
        }
    }

    /**
     * @return the item at the currently given position
     */
    public FeedEntity getCurrentItem() {

        synchronized (this) {
            ScrollPositionCache.PageKey key = ScrollPositionCache.getInstance().getCurrentKey();
            if (key != null) {
                List<FeedEntity> items = getCurrentListFor(key.name);

                // The cached position refers to the displayed list, so it is checked against that
                // list's size.
                int position = ScrollPositionCache.getInstance().getCurrentPosition();
                if (!items.isEmpty() && items.size() > position && position >= 0) {
                    return items.get(position);
                }
            }

            return null;
        }
    }

    public boolean replaceItem(int pos, VideoDBEntity dbVideo, String channel) {
        synchronized (this) {
            List<FeedEntity> items = getNormalList(channel);
            if (pos >= 0 && pos < items.size()) {
                FeedEntity item = items.remove(pos);
                // The new entity takes the same slot; the fullscreen copy is swapped at the same
                // index only if the old item was in that list.
                items.add(pos, dbVideo);

                if (item != null) {
                    List<FeedEntity> fs = getFullScreenList(channel);
                    int fsIndex = fs.indexOf(item);
                    if (fsIndex >= 0) {
                        // remove drops the first equal entry, which is the one indexOf found at
                        // fsIndex.
                        fs.remove(item);
                        fs.add(fsIndex, dbVideo);
                    }
                }
                return true;
            }

            return false;
        }
    }

    /**
     * Always answers with an index into the normal list. In fullscreen the cached position is a
     * fullscreen index and is mapped by object lookup; -1 means no page key, out of range, or not
     * found.
     */
    public int getCurrentIndex() {
        if (!OrientationManager.getInstance().isFullScreen()) {
            return ScrollPositionCache.getInstance().getCurrentPosition();
        } else {
            ScrollPositionCache.PageKey key = ScrollPositionCache.getInstance().getCurrentKey();
            if (key != null && key.name != null) {
                List<FeedEntity> fs = getFullScreenList(key.name);
                List<FeedEntity> allList = getNormalList(key.name);

                if (fs != null && allList != null &&
                        ScrollPositionCache.getInstance().getCurrentPosition() >= 0 &&
                        ScrollPositionCache.getInstance().getCurrentPosition() < fs.size()) {
                    FeedEntity item = fs.get(ScrollPositionCache.getInstance().getCurrentPosition());
                    if (item != null) {
                        return allList.indexOf(item);
                    }
                }
            }
            return -1;
        }
    }

    /** ------- Listeners -------------------- */

    public void addObserver(DataObserver observer) {
        if (observer == null) {
            return;
        }
        // Duplicates are detected by equals and ignored.
        if (!hasObserver(observer)) {
            mObservers.add(new WeakReference<>(observer));
        }
    }

    public void removeObserver(DataObserver observer) {
        if (observer == null) {
            return;
        }

        // Iterates backwards so removing by index does not skip the next entry.
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            WeakReference<DataObserver> ref = mObservers.get(i);
            if (ref != null) {
                DataObserver o = ref.get();
                if (o != null && o.equals(observer)) {
                    mObservers.remove(i);
                }
            }
        }
    }

    private boolean hasObserver(DataObserver observer) {
        if (observer == null) {
            return false;
        }
        for (WeakReference<DataObserver> ref : mObservers) {
            DataObserver s = ref.get();
            if (s != null && s.equals(observer)) {
                return true;
            }
        }
        return false;
    }
}
