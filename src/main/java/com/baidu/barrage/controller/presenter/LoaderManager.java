package com.baidu.barrage.controller.presenter;

import com.baidu.barrage.loader.BaseLoader;

/** Receives each page of barrage data with the loader that reads it. */
public interface LoaderManager {
    void loadData(BaseLoader loader, Object data, boolean replace);
}
