/*
 * Deferred task that tries to start playback of the list item at a stored adapter position. Unless
 * it was built with force set, it gives up when the home video view reports isAdFlagC. It converts
 * the adapter position into an offset from the first visible item. That offset, with a fresh page
 * state whose loaded field is true, goes to IndexActUtils.tryPlayHolderAt.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexActUtils$2 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexActUtils this$0;
    public boolean val$force;
    public LinearLayoutManager val$layoutManager;
    public int val$position;
    public RecyclerView val$recyclerView;

    public IndexActUtils$2(IndexActUtils indexActUtils, boolean force, int position, LinearLayoutManager linearLayoutManager, RecyclerView recyclerView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[5];
            context.initArgs = args;
            args[0] = indexActUtils;
            args[1] = Boolean.valueOf(force);
            args[2] = Integer.valueOf(position);
            args[3] = linearLayoutManager;
            args[4] = recyclerView;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = indexActUtils;
        this.val$force = force;
        this.val$position = position;
        this.val$layoutManager = linearLayoutManager;
        this.val$recyclerView = recyclerView;
    }

    /**
     * With force set, the ad check is bypassed entirely. A null home video view also lets playback
     * proceed.
     */
    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            if (!this.val$force) {
                HkVideoView homeVideoView = this.this$0.getHomeVideoView();
                if (homeVideoView != null && homeVideoView.isAdFlagC()) {
                    return;
                }
            }
            // For example, adapter position 7 with first visible item 5 gives offset 2. The first
            // visible item is read at run time, so scrolling between posting and running changes
            // the result. If the item has scrolled above the top, the offset can be negative: 7
            // minus 9 gives -2.
            int position = this.val$position - this.val$layoutManager.findFirstVisibleItemPosition();
            IndexPageState state = new IndexPageState();
            state.loaded = true;
            this.this$0.tryPlayHolderAt(position, state, this.val$recyclerView);
        }
    }
}
