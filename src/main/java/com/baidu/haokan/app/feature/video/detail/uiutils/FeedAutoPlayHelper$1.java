/*
 * Deferred auto-play step for a feed list. It converts a captured adapter position into an index
 * relative to the first visible row. It then hands that index to autoPlayAtPosition, together with
 * a fresh page state marked as loaded and the captured recycler view. The checkAd flag decides
 * whether the current video view can block the start.
 */
package com.baidu.haokan.app.feature.video.detail.uiutils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class FeedAutoPlayHelper$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public /* synthetic */ FeedAutoPlayHelper this$0;
    /**
     * When true, playback starts whatever the current video view reports.
     */
    public /* synthetic */ boolean val$checkAd;
    public /* synthetic */ LinearLayoutManager val$layoutManager;
    public /* synthetic */ int val$position;
    public /* synthetic */ RecyclerView val$recyclerView;

    public FeedAutoPlayHelper$1(FeedAutoPlayHelper feedAutoPlayHelper, boolean checkAd, int position, LinearLayoutManager linearLayoutManager, RecyclerView recyclerView) {
        Interceptable interceptable = $ic;
        // If an installed interceptor sets bit 1 of the init flag, it handles construction and the
        // captured fields stay unset.
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[5];
            context.initArgs = args;
            args[0] = feedAutoPlayHelper;
            args[1] = checkAd;
            args[2] = position;
            args[3] = linearLayoutManager;
            args[4] = recyclerView;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = feedAutoPlayHelper;
        this.val$checkAd = checkAd;
        this.val$position = position;
        this.val$layoutManager = linearLayoutManager;
        this.val$recyclerView = recyclerView;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            HkVideoView hkVideoView7;
            // Playback starts when checkAd is true, when there is no current video view, or when
            // that view's isAdFlagC is false. With checkAd false and isAdFlagC true, nothing
            // happens.
            if (this.val$checkAd || (hkVideoView7 = this.this$0.getHkVideoView7()) == null || !hkVideoView7.isAdFlagC()) {
                IndexPageState pageState = new IndexPageState();
                pageState.loaded = true;
                // For example, position 7 with first visible item 5 gives index 2. The first
                // visible position is read when the runnable runs, not when it was created, so any
                // scrolling in between shifts the index.
                this.this$0.autoPlayAtPosition(this.val$position - this.val$layoutManager.findFirstVisibleItemPosition(), pageState, this.val$recyclerView);
            }
        }
    }
}
