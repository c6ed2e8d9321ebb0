/*
 * Serves a BaseAdapter list for one tab type from the MessageCenter singleton. Each new row view
 * gets a binder, and recycled views reuse it. Count and items are read from MessageCenter on every
 * call, so the adapter holds no copy of the messages.
 */
package com.baidu.haokan.newhaokan.view.im.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.haokan.app.feature.setting.entity.MessageEntity;
import com.baidu.haokan.newhaokan.logic.message2.MessageCenter;
import com.baidu.haokan.newhaokan.view.im.holder.CommentMessageHolder;
import com.baidu.haokan.newhaokan.view.im.holder.MessageItemHolder;

public class MessageListAdapter extends BaseAdapter {

    public LayoutInflater mInflater;
    public Activity mActivity;
    public String mTab;
    public String mTag;
    public int tabType;
    @Override
    public Object getItem(int position) {


        return getMessage(position);
    }

    public MessageListAdapter(Activity activity, int tabType) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        // tabType is fixed here, so every row this adapter creates uses the same binder class,
        // which keeps the cast of the view tag in getView consistent.
        this.tabType=tabType;
    }

    public void setTabTag(String tab, String tag) {
        mTab = tab;
        mTag = tag;
    }

    @Override
    public int getCount() {
        int count = MessageCenter.getInstance().getMessageCount(tabType);
        return count;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        MessageItemBinder itemHolder;
        if (view==null){
            if (tabType==0){
                itemHolder = new CommentMessageHolder(mActivity,tabType);
            }else {
                itemHolder = new MessageItemHolder(mActivity,tabType);
            }

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(itemHolder.getLayoutResId(),parent,false);
            itemHolder.bindView(view);
            // The binder is stored as the view's tag, so a recycled view skips inflation and
            // bindView and only gets bindEntity for its new position.
            view.setTag(itemHolder);

        }else{
            itemHolder = (MessageItemBinder)view.getTag();
        }

        MessageEntity messageEntity = getMessage(position);
        // mTab and mTag stay null until setTabTag is called, and the entity is stamped with the
        // current values on every bind.
        messageEntity.setTab(mTab);
        messageEntity.setTag(mTag);
        itemHolder.bindEntity(messageEntity,position);
        return view;
    }

    public MessageEntity getMessage(int i) {
        return MessageCenter.getInstance().getMessages(tabType).get(i);
    }


}
