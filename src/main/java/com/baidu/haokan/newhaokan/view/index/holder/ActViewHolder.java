package com.baidu.haokan.newhaokan.view.index.holder;

import android.content.Context;
import android.view.View;

import com.baidu.haokan.newhaokan.view.live.holder.LiveBannerViewHolder;

/**
 * The activity banner row ("answer") of the index and television feeds: the live tab's banner
 * row, logged under the index page.
 */
public class ActViewHolder extends LiveBannerViewHolder {

    public ActViewHolder(Context context, View root) {
        super(context, root, "index", "");
    }
}
