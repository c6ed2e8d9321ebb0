/*
 * Stand-in for Matisse (zhihu), which no registry serves: the picker calls the app makes. The
 * picking is handed to the system document picker (ACTION_GET_CONTENT for images), and the picked
 * content URIs come back through obtainResult. Themes, grid and engine settings are kept but not
 * used, as the system draws its own picker.
 */
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {
    public static final int K = 1024;

    protected abstract Set<MimeType> constraintTypes();

    public abstract IncapableCause filter(Context context, Item item);
}
