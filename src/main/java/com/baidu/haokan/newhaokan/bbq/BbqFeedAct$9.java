package com.baidu.haokan.newhaokan.bbq;

/**
 * The shared feed lists were cleared: the page's adapter shows them again. A change before the
 * adapter exists is dropped (as in BbqSubscribeAct$FeedDataObserver).
 */
public class BbqFeedAct$9 implements BbqFeedListManager.DataObserver {
    public BbqFeedAct this$0;

    public BbqFeedAct$9(BbqFeedAct act) {
        this.this$0 = act;
    }

    @Override
    public void onDataChanged() {
        if (BbqFeedAct.access$500(this$0) != null) {
            BbqFeedAct.access$500(this$0).notifyDataSetChanged();
        }
    }
}
