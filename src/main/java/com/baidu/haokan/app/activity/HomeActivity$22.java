/*
 * Runnable that moves the activity's video view into the detail layout and shows the video detail
 * fragment for one entity. It reuses the fragment tagged "detail" when the fragment manager still
 * holds it, and creates and adds one otherwise. All the state it touches lives on the captured
 * HomeActivity: mVideoView, mContentLayout, mFragmentManager and mFragmentTransaction are read,
 * and mVideoDetailFragment is reassigned on every run. The entity and positions given at
 * construction are passed unchanged to both the view and the fragment.
 */
package com.baidu.haokan.app.activity;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailFragment;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class HomeActivity$22 implements Runnable {
    /**
     * Shared by all instances of this class; while it is null, the constructor and run() always
     * execute their own bodies.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoEntity entity;
    public HomeActivity this$0;
    public int[] positions;

    /**
     * When the interceptor is installed and sets bit 1 of the returned flag, it runs the
     * construction itself and the three fields below stay unset; otherwise the fields are simply
     * stored.
     */
    public HomeActivity$22(HomeActivity activity, int[] positions, VideoEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[3];
            newInitContext.initArgs = objArr;
            objArr[0] = activity;
            objArr[1] = positions;
            objArr[2] = entity;
            interceptable.invokeUnInit(65536, newInitContext);
            int newFlag = newInitContext.flag;
            if ((newFlag & 1) != 0) {
                int superFlag = newFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = activity;
        this.positions = positions;
        this.entity = entity;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        // A non-null result from invokeV means the interceptor handled the call, so the body is
        // skipped.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Moving the view is optional: with no video view, the fragment below is still shown.
            if (this.this$0.mVideoView != null) {
                this.this$0.mVideoView.attachToDetail(true, this.positions, this.this$0.mContentLayout, this.entity);
                this.this$0.mVideoView.bringToFront();
            }
            // The fragment is looked up again on each run, so one added by an earlier run is
            // reused instead of being added a second time.
            this.this$0.mVideoDetailFragment = (VideoDetailFragment) this.this$0.mFragmentManager.findFragmentByTag("detail");
            if (this.this$0.mVideoDetailFragment != null) {
                // commitAllowingStateLoss lets the show go through even after the activity has
                // saved its state, at the cost of the change not being kept if that state is
                // restored.
                this.this$0.mFragmentTransaction.show(this.this$0.mVideoDetailFragment).commitAllowingStateLoss();
                this.this$0.mVideoDetailFragment.setShowing(true);
                this.this$0.mVideoDetailFragment.playEntityAtPosition(this.entity, this.positions);
                this.this$0.mVideoDetailFragment.bindVideoViewCallbacks();
            } else {
                // The new fragment is added under the tag "detail", so the lookup above finds it
                // the next time this runs.
                this.this$0.mVideoDetailFragment = VideoDetailFragment.newInstance(this.entity, this.positions);
                this.this$0.mVideoDetailFragment.setShowing(true);
                this.this$0.mFragmentTransaction.add(R.id.content_layout, this.this$0.mVideoDetailFragment, "detail").commitAllowingStateLoss();
                // The fragment registered under lastTag is cast to FragmentState, so a non-null
                // fragment there must implement it.
                this.this$0.performLifeState((FragmentState) this.this$0.getFragment(this.this$0.lastTag), this.this$0.mVideoDetailFragment);
            }
            // This is called directly in both branches, so the detail fragment's resume logic runs
            // right away instead of waiting for the committed transaction to be applied.
            this.this$0.mVideoDetailFragment.onResume();
        }
    }
}
