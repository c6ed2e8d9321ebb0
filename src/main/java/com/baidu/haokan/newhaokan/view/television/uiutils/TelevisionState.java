/*
 * Holds the television page's shared state in one process-wide instance: the selected and
 * secondary indexes, the current entity, a page index per channel id and a set of visited keys.
 * The nested holder class creates the instance on the first getInstance call. Callers read and
 * write the fields either directly or through the plain accessors.
 */
package com.baidu.haokan.newhaokan.view.television.uiutils;

import com.baidu.haokan.app.feature.index.entity.SubTelevisionEntity;

import java.util.HashMap;
import java.util.HashSet;

public class TelevisionState {

    public int selectedIndex;

    public int secondaryIndex;

    public SubTelevisionEntity currentEntity;

    public HashMap<String, Integer> pageIndexMap;

    public HashSet<String> visitedKeys;

    private TelevisionState() {
        selectedIndex = 0;
        secondaryIndex = 0;
        pageIndexMap = new HashMap<>();
        visitedKeys = new HashSet<>();
    }

    public static TelevisionState getInstance() {
        return TelevisionState.InstanceHolder.INSTANCE;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public SubTelevisionEntity getCurrentEntity() {
        return currentEntity;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setCurrentEntity(SubTelevisionEntity currentEntity) {
        this.currentEntity = currentEntity;
    }

    public void putPageIndex(String channelId, int page) {
        pageIndexMap.put(channelId, page);
    }

    /**
     * Unknown channel ids read as page 0, and the containsKey check keeps a missing entry from
     * being unboxed.
     */
    public int getPageIndex(String channelId) {
        if (pageIndexMap.containsKey(channelId)) return pageIndexMap.get(channelId);
        else return 0;
    }

    public boolean isVisited(String channelId) {
        return visitedKeys.contains(channelId);
    }

    /**
     * Uses the same set that isVisited checks, so a key added here makes isVisited true for an
     * equal channel id.
     */
    public void addVisited(String key) {
        visitedKeys.add(key);
    }

    private static class InstanceHolder {
        public static final TelevisionState INSTANCE = new TelevisionState();
    }
}
