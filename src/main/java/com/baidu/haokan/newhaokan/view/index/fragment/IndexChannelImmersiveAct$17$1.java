/*
 * Runnable that starts auto play at a chosen list position for the owning screen, after reporting
 * a video start event. It reads vid, pageTag and activity from its parent
 * IndexChannelImmersiveAct$17 and builds a loaded IndexPageState. It then passes the selected
 * position's child index to the UI helper's autoPlayAt, together with the channel recycler.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.scheme.VideoSchemeTracker;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexChannelImmersiveAct$17$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelImmersiveAct$17 parent;
    /**
     * Adapter position of the item to play, captured when the runnable is created.
     */
    public int val$selectedPos;

    public IndexChannelImmersiveAct$17$1(IndexChannelImmersiveAct$17 outer, int i) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: a patch may take over the constructor body
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{outer, Integer.valueOf(i)};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i1 = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.parent = outer;
        this.val$selectedPos = i;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The start event is reported before the resumed check, so it is sent even when play
            // is then abandoned.
            VideoSchemeTracker.reportVideoStart("feed_auto_play_9_1", this.parent.vid);
            // If the owner is not resumed, a no-setup event tagged no_show is reported and play is
            // skipped.
            if (!IndexChannelImmersiveAct.isResumedFlag(this.parent.activity)) {
                VideoSchemeTracker.reportVideoNoSetup(this.parent.vid, "no_show");
                return;
            }
            // The adapter position becomes an index among the visible children, so a selected
            // position of 7 with a first visible position of 5 gives 2. It is computed at run
            // time, so any scroll since the runnable was posted changes the result.
            int findFirstVisibleItemPosition = this.val$selectedPos - IndexChannelImmersiveAct.getLayoutManagerOf(this.parent.activity).findFirstVisibleItemPosition();
            IndexPageState indexPageState = new IndexPageState();
            // The page state is marked loaded and carries the parent's page tag before it is
            // handed to autoPlayAt.
            indexPageState.loaded = true;
            indexPageState.pageTag = this.parent.pageTag;
            this.parent.activity.getUiHelper().autoPlayAt(findFirstVisibleItemPosition, indexPageState, IndexChannelImmersiveAct.getChannelRecycler(this.parent.activity));
        }
    }
}
