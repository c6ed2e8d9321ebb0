package com.baidu.haokan.newhaokan.bbq.feed;

import java.util.HashMap;
import java.util.Map;

/**
 * The playing position of the immersive feed pages, one per page (channel key). The page whose
 * position was last restored is the current one; positions set afterwards are kept under it.
 */
public class ScrollPositionCache {
    private static final ScrollPositionCache INSTANCE = new ScrollPositionCache();

    private final Map<String, Integer> positions = new HashMap<>();
    private PageKey currentKey;
    private int currentPosition;

    /** Names one page of the feed. */
    public static class PageKey {
        public final String name;

        public PageKey(String name) {
            this.name = name;
        }
    }

    public static ScrollPositionCache getInstance() {
        return INSTANCE;
    }

    public synchronized PageKey getCurrentKey() {
        return currentKey;
    }

    public synchronized int getCurrentPosition() {
        return currentPosition;
    }

    /** Records the position of the current page and returns it. */
    public synchronized int setCurrentPosition(int position) {
        currentPosition = position;
        if (currentKey != null && currentKey.name != null) {
            positions.put(currentKey.name, position);
        }
        return position;
    }

    /**
     * The last position of the named page (0 when it has none). The page becomes the current one,
     * since a page restores its position when it comes on screen.
     */
    public synchronized int getPositionByName(String name) {
        Integer position = name == null ? null : positions.get(name);
        currentKey = new PageKey(name);
        currentPosition = position == null ? 0 : position;
        return currentPosition;
    }

    public synchronized void clear() {
        positions.clear();
        currentKey = null;
        currentPosition = 0;
    }
}
