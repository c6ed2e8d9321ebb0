package com.lorvidor.elvetor.util;

import com.lorvidor.elvetor.param.CategoryData;

public class CategoryManager {
    private static CategoryManager sInstance;

    public static synchronized CategoryManager getInstance() {
        if (sInstance == null) {
            sInstance = new CategoryManager();
        }
        return sInstance;
    }

    public CategoryData getCategoryData(int arg0) {
        return null;
    }
}
