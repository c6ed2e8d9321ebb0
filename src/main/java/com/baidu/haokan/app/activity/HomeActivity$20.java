/*
 * Shows the ad video detail screen over HomeActivity for one ad entity, using the location, source
 * and experiment captured at construction. run moves the activity's video view into the content
 * layout, then either reuses the fragment already tagged ad_detail or creates and adds a new one,
 * and finally resumes it. As in the other handlers, the constructor and run are first offered to a
 * Titan Interceptable in $ic.
 */
package com.baidu.haokan.app.activity;

import com.baidu.fc.sdk.AdExperiment;
import com.baidu.haokan.ad.detail.AdVideoDetailFragment;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class HomeActivity$20 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HomeActivity this$0;
    public AdVideoEntity val$entity;
    public String val$source;
    public AdExperiment val$experiment;
    /**
     * The captured values are used only in run; the same location goes to both the video view and
     * the fragment.
     */
    public int[] val$location;

    public HomeActivity$20(final HomeActivity activity, final int[] location, final AdVideoEntity entity, final String source, final AdExperiment experiment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[5];
            context.initArgs = args;
            args[0] = activity;
            args[1] = location;
            args[2] = entity;
            args[3] = source;
            args[4] = experiment;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // With bit 1 set the patch builds the object, and none of the five fields below are
            // assigned.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = activity;
        this.val$location = location;
        this.val$entity = entity;
        this.val$source = source;
        this.val$experiment = experiment;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The view is attached only when the activity has one; the fragment steps below run
            // either way.
            if (this.this$0.mVideoView != null) {
                this.this$0.mVideoView.attachToContainer(true, this.val$location, this.this$0.mContentLayout, this.val$entity);
            }
            // The lookup result replaces mAdVideoDetailFragment even when it is null, so an
            // earlier reference is never reused; this tag must match the one used in add below, or
            // every run creates a new fragment.
            this.this$0.mAdVideoDetailFragment = (AdVideoDetailFragment) this.this$0.mFragmentManager.findFragmentByTag("ad_detail");
            if (this.this$0.mAdVideoDetailFragment != null) {
                // Reuse path: after showing the fragment, it gets the new entity's url and vid
                // plus the captured values, and is rebound with true; entity must be non-null on
                // both paths.
                this.this$0.mFragmentTransaction.show(this.this$0.mAdVideoDetailFragment).commitAllowingStateLoss();
                this.this$0.mAdVideoDetailFragment.initVideoView();
                this.this$0.mAdVideoDetailFragment.setShowing(true);
                this.this$0.mAdVideoDetailFragment.updateVideoArguments(this.val$entity.url, this.val$entity.vid, this.val$source, this.val$location, this.val$experiment);
                this.this$0.mAdVideoDetailFragment.resetVideoCallback();
                this.this$0.mAdVideoDetailFragment.bindVideoEntity(this.val$entity, true);
            } else {
                // New path: binds with false and, after adding the fragment under ad_detail in
                // content_layout, hands lifecycle state from the fragment under lastTag to the new
                // one.
                this.this$0.mAdVideoDetailFragment = AdVideoDetailFragment.newInstance(this.val$entity.url, this.val$entity.vid, this.val$source, this.val$location, this.val$experiment);
                this.this$0.mAdVideoDetailFragment.bindVideoEntity(this.val$entity, false);
                this.this$0.mAdVideoDetailFragment.setShowing(true);
                this.this$0.mFragmentTransaction.add(R.id.content_layout, this.this$0.mAdVideoDetailFragment, "ad_detail").commitAllowingStateLoss();
                this.this$0.performLifeState((FragmentState) this.this$0.getFragment(this.this$0.lastTag), this.this$0.mAdVideoDetailFragment);
            }
            // Reached on both paths, so the fragment is resumed whether it was reused or newly
            // added.
            this.this$0.mAdVideoDetailFragment.onResume();
            return;
        }
    }
}
