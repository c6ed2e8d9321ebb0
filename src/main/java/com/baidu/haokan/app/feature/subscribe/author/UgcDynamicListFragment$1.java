/*
 * Passes subscription events to the list adapter so that rows can refresh their subscribe state.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;

/**
 * 接受订阅消息更新状态
 */
public class UgcDynamicListFragment$1 extends SubscribeEventHelper {
    public final UgcDynamicListFragment this$0;

    public UgcDynamicListFragment$1(final UgcDynamicListFragment this$0) {
        this.this$0 = this$0;
    }

    /**
     * mDispatcher registers in onCreate, which runs before the view and adapter exist, so the null
     * check drops events that arrive before onFindView.
     */
    @Override
    public void handleEvent(SubscribeEventHelper.SubscribeEvent event) {
        // 更新订阅状态
        if (UgcDynamicListFragment.getAdapter(this.this$0) != null) {
            UgcDynamicListFragment.getAdapter(this.this$0).refreshSubscribeStatus(event);
        }
    }
}
