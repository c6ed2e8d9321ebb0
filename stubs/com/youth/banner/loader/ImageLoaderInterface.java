/*
 * Stand-in for youth banner 1.4 (youth5201314), which no registry serves: what shows one page.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T view);

    T createImageView(Context context);
}
