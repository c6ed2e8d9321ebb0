/*
 * Deferred task that refreshes the load-more adapter of the activity, reached through the
 * enclosing feed listener.
 */
package com.baidu.haokan.app.feature.minivideo.index.ui.fragment;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public class MiniVideoAct$9$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final MiniVideoAct$9 this$1;

    public MiniVideoAct$9$1(MiniVideoAct$9 this$1) {
        this.this$1 = this$1;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable $ic2 = $ic;
        if ($ic2 == null || $ic2.invokeV(1048576, this) == null) {
            // onDataInserted posts this with a 100 ms delay for insert types other than 1000 and
            // 1002. Those two types notify the adapter immediately instead.
            MiniVideoAct.getLoadMoreAdapter(this.this$1.this$0).notifyDataSetChanged();
        }
    }
}
