/*
 * Hides its root view on every bind so the row takes no space, after the base onBind has run with
 * the data and position.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.content.Context;
import android.view.View;

import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;

public class CommonEmptyHolder extends BaseViewHolder {

    public CommonEmptyHolder(Context context, View view) {
        super(context, view);
        mRoot = view;
        view.setTag(this);
    }

    @Override
    public void onBind(Object data, int itemPosition) {
        super.onBind(data, itemPosition);
        mRoot.setVisibility(View.GONE);
    }

}
