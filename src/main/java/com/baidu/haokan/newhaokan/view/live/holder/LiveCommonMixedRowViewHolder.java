package com.baidu.haokan.newhaokan.view.live.holder;

import android.content.Context;
import android.view.View;

/**
 * The live card in the mixed-row layout (the mixed-row switch on): the same views and binding as the
 * common live card, laid out as one row among the feed's other cards.
 */
public class LiveCommonMixedRowViewHolder extends LiveCommonViewHolder {

    public LiveCommonMixedRowViewHolder(Context context, View view, String tab, String tag) {
        super(context, view, tab, tag);
    }
}
