package com.baidu.haokan.newhaokan.view.index.holder.v5.white;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.newhaokan.view.index.holder.v5.IndexShortVideoViewHolderV4Plus;
import com.baidu.haokan.newhaokan.view.index.widget.VisibilityCallback;

/**
 * The immersive feed's short-video card on its white layout (the default immersive style): the
 * same card as IndexShortVideoViewHolderV4Plus, bound to index_short_video_item_v4_5_white.
 */
public class IndexShortVideoViewHolderV4PlusWhite extends IndexShortVideoViewHolderV4Plus {

    public IndexShortVideoViewHolderV4PlusWhite(Context context, View root) {
        super(context, root);
    }

    /** The list that holds the card and the card widget that hears its visibility. */
    public IndexShortVideoViewHolderV4PlusWhite attachContainer(ViewGroup parent, VisibilityCallback visibilityCallback) {
        attachParent(parent, visibilityCallback);
        return this;
    }
}
