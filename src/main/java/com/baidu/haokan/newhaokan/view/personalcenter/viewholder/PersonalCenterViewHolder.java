/*
 * Binds a personal-center list item by recording its tab and tag, and for type 3 items it hands
 * the item to the row view, which must then be a CommonFunctionView.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.viewholder;

import android.content.Context;
import android.view.View;

import com.baidu.haokan.newhaokan.view.personalcenter.bean.PersonalCenterItem;
import com.baidu.haokan.newhaokan.view.personalcenter.view.CommonFunctionView;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;

public class PersonalCenterViewHolder extends BaseViewHolder {

    public Context mContext;

    /**
     * Both start empty and keep their previous value whenever a bound item has no extra.
     */
    public String mTab = "";
    public String mTag = "";

    public PersonalCenterViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView, listener);
        mContext = itemView.getContext();
    }

    @Override
    public void onBind(int pos, Object data) {
        // The cast assumes the adapter passes PersonalCenterItem data; bindData ignores a null
        // item.
        PersonalCenterItem item = (PersonalCenterItem) data;
        bindData(pos, item);
    }

    public void bindData(int pos, PersonalCenterItem item) {
        if (item == null) {
            return;
        }

        if (null != item.extra) {
            mTab = item.extra.tab;
            mTag = item.extra.tag;
        }

        if (item.type == 3) {
            ((CommonFunctionView) itemView).setData(item);
        }
    }
}
