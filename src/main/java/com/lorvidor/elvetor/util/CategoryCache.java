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
        // GEN
    }

    public CategoryData get(int arg0) {
        return null; // GEN
    }

    public CategoryData get(Object arg0) {
        return null; // GEN
    }

    public void setFollowed(boolean arg0, boolean arg1) {
        // GEN
    }

    public void put(CategoryData arg0) {
        // GEN
    }

    public void setFollowed(int arg0, boolean arg1) {
        // GEN
    }

    public CategoryData getCategory(boolean arg0) {
        return null; // GEN
    }

    public CategoryData getCategory(Object arg0) {
        return null; // GEN
    }
}
