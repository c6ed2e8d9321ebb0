/*
 * Runnable that, when run, passes the captured IndexFeedLogic instance and feed list to
 * IndexFeedLogic.handleFeedList.
 */
package com.baidu.haokan.newhaokan.logic.feed;

import java.util.ArrayList;

public class IndexFeedLogic$1 implements Runnable {
    public final IndexFeedLogic this$0;
    public final ArrayList val$feedList;

    public IndexFeedLogic$1(IndexFeedLogic indexFeedLogic, ArrayList arrayList) {
        this.this$0 = indexFeedLogic;
        this.val$feedList = arrayList;
    }

    @Override
    public void run() {
        IndexFeedLogic.handleFeedList(this.this$0, this.val$feedList);
    }
}
