/*
 * Defines what a message-list row binder provides: the layout resource to inflate, a one-time
 * hookup to the inflated root view, and a bind of a MessageEntity for each position.
 */
package com.baidu.haokan.newhaokan.view.im.adapter;

import android.app.Activity;
import android.view.View;

import com.baidu.haokan.app.feature.setting.entity.MessageEntity;

public abstract class MessageItemBinder {
    public Activity mActivity;
    public int mTabPosition;
    public MessageEntity messageEntity;
    public View mRoot;

    public MessageItemBinder(Activity activity, int tabPosition) {
        mActivity = activity;
        mTabPosition = tabPosition;
    }


    public abstract int getLayoutResId();

    public abstract void bindView(View root);

    public abstract void bindEntity(MessageEntity entity, int position);


}
