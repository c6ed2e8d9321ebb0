/*
 * Runnable that puts the outer activity's video view and detail fragment on screen for one entity
 * and its position array. It first animates the video view into mContentLayout and raises it. It
 * then looks up the fragment tagged "detail": an existing fragment is shown, pointed at the entity
 * and has its video view callbacks bound again, while a missing one is created and added to
 * content_layout under that tag. In both cases the fragment is marked showing and onResume is
 * called directly. It relies on the activity's mFragmentManager and mFragmentTransaction being set
 * before it runs.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailFragment;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class UgcActivity$7 implements Runnable {
    // Hotfix interceptor installed by the Titan runtime
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public UgcActivity this$0;
    /**
     * Captured positions, passed unchanged to both the transition animation and the fragment.
     */
    public int[] val$positions;
    public VideoEntity val$entity;

    public UgcActivity$7(UgcActivity this$0, int[] iArr, VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{this$0, iArr, videoEntity};
            interceptable.invokeUnInit(65536, newInitContext);
            int newFlag = newInitContext.flag;
            if ((newFlag & 1) != 0) {
                int superFlag = newFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
        this.val$positions = iArr;
        this.val$entity = videoEntity;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // With no video view the animation is skipped, but the fragment steps below still run.
            if (this.this$0.mVideoView != null) {
                this.this$0.mVideoView.animateTransition(true, this.val$positions, this.this$0.mContentLayout, this.val$entity);
                this.this$0.mVideoView.bringToFront();
            }
            // Looking the fragment up by tag refreshes the activity's cached field, so a fragment
            // added on an earlier run is reused rather than added a second time.
            this.this$0.mVideoDetailFragment = (VideoDetailFragment) this.this$0.mFragmentManager.findFragmentByTag("detail");
            if (this.this$0.mVideoDetailFragment != null) {
                // commitAllowingStateLoss lets the commit proceed even after the activity's state
                // has been saved, at the cost of that change not being restored.
                this.this$0.mFragmentTransaction.show(this.this$0.mVideoDetailFragment).commitAllowingStateLoss();
                this.this$0.mVideoDetailFragment.setShowing(true);
                this.this$0.mVideoDetailFragment.playEntityAtPosition(this.val$entity, this.val$positions);
                this.this$0.mVideoDetailFragment.bindVideoViewCallbacks();
            } else {
                this.this$0.mVideoDetailFragment = VideoDetailFragment.newInstance(this.val$entity, this.val$positions);
                this.this$0.mVideoDetailFragment.setShowing(true);
                // This tag must match the lookup above so that later runs find and reuse this
                // fragment.
                this.this$0.mFragmentTransaction.add(R.id.content_layout, this.this$0.mVideoDetailFragment, "detail").commitAllowingStateLoss();
            }
            this.this$0.mVideoDetailFragment.onResume();
        }
    }
}
