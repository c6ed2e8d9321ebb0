/*
 * Shared category cache, created lazily under a lock. In this class its lookups by id or flag
 * return null, and put, setFollowed and clear have no effect.
 */
package com.lorvidor.elvetor.util;

import com.lorvidor.elvetor.param.CategoryData;

public class CategoryCache {
    private static CategoryCache sInstance;

    public static synchronized CategoryCache getInstance() {
        if (sInstance == null) {
            sInstance = new CategoryCache();
        }
        return sInstance;
    }

    public void clear() {
    }

    /**
     * Every lookup returns null, so callers must cope with a missing category.
     */
    public CategoryData get(int categoryId) {
        return null;
    }

    public CategoryData get(Object categoryId) {
        return null;
    }

    public void setFollowed(boolean arg0, boolean arg1) {
    }

    public void put(CategoryData category) {
    }

    /**
     * The followed state is keyed by category id and takes the new value.
     */
    public void setFollowed(int categoryId, boolean isFollowed) {
    }

    public CategoryData getCategory(boolean arg0) {
        return null;
    }

    public CategoryData getCategory(Object categoryId) {
        return null;
    }
}
