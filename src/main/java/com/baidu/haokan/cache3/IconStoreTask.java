package com.baidu.haokan.cache3;

import android.graphics.Bitmap;

/**
 * A task save bitmap.
 */
public class IconStoreTask implements Runnable {

    public final IconTarget target;
    public final Bitmap bitmap;

    public IconStoreTask(IconTarget target, Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Keying by index means a repeated callback for the same icon does not raise the count.
        target.map.put(target.index, bitmap);
        // Publish once every expected icon has been loaded
        if (target.map.size() == target.size) {
            ShortcutUtils.onIconsLoaded(target.map, target.entries, target.context);
        }
    }

}
