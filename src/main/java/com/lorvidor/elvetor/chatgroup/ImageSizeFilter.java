/*
 * A Matisse picker filter that applies to image types and rejects any item whose byte size is over
 * maxSize. The rejection message gives the limit in megabytes.
 */
package com.lorvidor.elvetor.chatgroup;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

/**
 * Refuses pictures bigger than maxSize bytes in the picker.
 */
public class ImageSizeFilter extends Filter {

    private final int maxSize;

    public ImageSizeFilter(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return MimeType.ofImage();
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        // A size equal to maxSize still passes; returning null lets the item be selected.
        if (item.size > maxSize) {
            // maxSize / (K * K) is integer division, so the megabyte figure shown is rounded down.
            return new IncapableCause("图片不能超过" + (maxSize / (K * K)) + "M");
        }
        return null;
    }
}
