/*
 * Handles the three full-screen transitions of HomeActivity's ad video view against the feed in
 * the index fragment. Entering full screen asks the current index view where the ad's video sits,
 * hands that offset to the video view and ends the full-screen ad state. Exiting closes the
 * splash, ends the state, and then either ties the video to the current list or hides it. A change
 * removes the ad's video from the current index view. Each handler fetches the fragment again
 * through getIndexFragment, so it acts on whatever fragment is current at that moment.
 */
package com.baidu.haokan.app.activity;

import com.baidu.fc.sdk.Als;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.splash.SplashTopViewManager;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HomeActivity$38 implements HkBaseVideoView.FullScreenListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HomeActivity this$0;

    public HomeActivity$38(HomeActivity this$0) {
        // Titan hotfix hook: an installed patch may take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$0;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView.FullScreenListener
    public void onFullScreenEnter() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            IndexAct indexAct = this.this$0.getIndexFragment();
            // Without a fragment and a current index view nothing happens, not even
            // handleFullScreenAdEnd, so the full-screen ad state is left as it was.
            if (indexAct != null && indexAct.getCurrentIndexView() != null) {
                int top = indexAct.getCurrentIndexView().getVideoPosition(this.this$0.mFullScreenAdEntity);
                // A top of 0 hides the video and reports TOP_VIEW_NULL; any other value, such as
                // 240, leaves the video visible and is only passed on as its offset.
                if (top == 0) {
                    this.this$0.mVideoView.hideVideoView();
                    // reportDisplayState reads the splash image entity, so the report is skipped
                    // when the ad entity is null.
                    if (this.this$0.mFullScreenAdEntity != null) {
                        SplashTopViewManager.getInstance().reportDisplayState(this.this$0.mFullScreenAdEntity.splashImageEntity, Als.TopViewDisplayState.TOP_VIEW_NULL);
                    }
                }
                // The offset is stored even when it is 0, and only then is the ad state ended.
                this.this$0.mVideoView.setmTopOffset(top);
                this.this$0.handleFullScreenAdEnd();
            }
            return;
        }
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView.FullScreenListener
    public void onFullScreenExit() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // Closing the splash and ending the ad state happen first, whatever the list state
            // checked below turns out to be.
            SplashTopViewManager.getInstance().onSplashClosed();
            this.this$0.handleFullScreenAdEnd();
            IndexAct indexAct = this.this$0.getIndexFragment();
            // The video stays only when the current index view is the index base fragment
            // HomeActivity considers current; a missing fragment or view, or any other fragment,
            // hides it and sets isLastFullscreenAd.
            if (indexAct == null || indexAct.getCurrentIndexView() == null || !this.this$0.isCurrentIndexBaseFragment((IndexBaseAct) indexAct.getCurrentIndexView())) {
                this.this$0.mVideoView.hideVideoView();
                this.this$0.isLastFullscreenAd = true;
                return;
            }
            // The hash of the current list's RecyclerView is stored as the video's owner, tying
            // the kept video to that list instance.
            this.this$0.mVideoView.setmOwnerListViewHash(indexAct.getCurrentIndexView().getRecyclerView().hashCode());
            return;
        }
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView.FullScreenListener
    public void onFullScreenChanged() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048578, this) == null) {
            IndexAct indexAct = this.this$0.getIndexFragment();
            if (indexAct != null && indexAct.getCurrentIndexView() != null) {
                // The only effect of a change; with no fragment or current index view it does
                // nothing.
                indexAct.getCurrentIndexView().removeVideo(this.this$0.mFullScreenAdEntity);
            }
            return;
        }
    }
}
