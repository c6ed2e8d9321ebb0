package com.baidu.haokan.newhaokan.view.base;

import android.content.Context;
import android.view.View;

/**
 * The holder of a list's fixed rows (header, footer, load-more, empty view): it shows its view as
 * it is and binds no data.
 */
public class CommonHolder extends BaseViewHolder<Object> {
    public CommonHolder(Context context, View view) {
        super(context, view);
        this.mRoot = view;
    }
}
