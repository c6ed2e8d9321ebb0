/*
 * Abstract base for feed rows that show a TopicBean: it is built from a parent and a layout
 * resource, and subclasses implement bind(topic, position) to fill the row.
 */
package com.zalretor.square.ui.adapter.holder.topic;

import android.view.ViewGroup;

import com.lorvidor.elvetor.adapter.BaseViewHolder;
import com.zalretor.square.network.entity.TopicBean;

public abstract class TopicBaseHolder extends BaseViewHolder<TopicBean> {

    public TopicBaseHolder(ViewGroup parent, int res) {
        super(parent, res);
    }

    public abstract void bind(TopicBean topic, int pos);

}
