/*
 * Splash-manager callback bound to a HomeActivity target. It forwards the target-based callbacks
 * to typed helpers, which record the splash ad result on the activity or show the top-view guide
 * with a countdown overlay. Each override casts the target Object to HomeActivity before calling
 * its helper. Construction is split in two so the interceptor check can run before the mandatory
 * super call. this$0 is the activity given at construction and is kept apart from the target
 * handed to the callbacks; showTopViewCountDown uses both.
 */
package com.baidu.haokan.app.activity;

import android.widget.FrameLayout;

import com.baidu.haokan.app.activity.splash.TopViewCountDownView;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.splash.SplashManager;
import com.baidu.haokan.app.feature.splash.entity.SplashImageEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.greenrobot.eventbus.EventBus;

public class HomeActivity$23 extends SplashManager.WeakTargetCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HomeActivity this$0;

    public HomeActivity$23(HomeActivity activity, HomeActivity target) {
        // Java requires super(...) to come first, so the interceptor context is computed in a
        // static call inside this(...) before any superclass code runs.
        this(activity, target, interceptInit(activity, target));
    }

    // Runs the pre-init hook; returns its context only when the hook takes over construction
    private static InitContext interceptInit(HomeActivity activity, HomeActivity target) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[2];
            newInitContext.initArgs = objArr;
            objArr[0] = activity;
            objArr[1] = target;
            interceptable.invokeUnInit(65536, newInitContext);
            int newFlag = newInitContext.flag;
            // Bit 1 means the interceptor will build the object itself, so the context is returned
            // for the private constructor to hand over.
            if ((newFlag & 1) != 0) {
                int superFlag = newFlag & 2;
                return newInitContext;
            }
        }
        // Null tells the private constructor to build normally with the given target.
        return null;
    }

    private HomeActivity$23(HomeActivity activity, HomeActivity target, InitContext newInitContext) {
        // With an intercepted context, the superclass receives callArgs[0] from that context
        // instead of target, and this$0 is left unset.
        super(newInitContext != null ? (Object) newInitContext.callArgs[0] : target);
        if (newInitContext != null) {
            newInitContext.thisArg = this;
            // $ic is used again here; a context is only produced while $ic is set.
            $ic.invokeInitBody(65536, newInitContext);
            return;
        }
        this.this$0 = activity;
    }

    @Override
    public void onTargetPrepare(Object target) {
        onSplashDismissed((HomeActivity) target);
    }

    @Override
    public void onResultWithTarget(Object target, boolean splashAdShowing, SplashImageEntity entity) {
        // The cast throws ClassCastException for a target that is not a HomeActivity; a null
        // target passes the cast and is then ignored by the null check in applySplashAd.
        applySplashAd((HomeActivity) target, splashAdShowing, entity);
    }

    @Override
    public void onImageUrlWithTarget(Object target, String url) {
        showTopViewCountDown((HomeActivity) target, url);
    }

    public void applySplashAd(HomeActivity homeActivity, boolean splashAdShowing, SplashImageEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048579, this, new Object[]{homeActivity, Boolean.valueOf(splashAdShowing), entity}) == null) {
            // A null activity means there is nothing to update.
            if (homeActivity != null) {
                homeActivity.mIsSplashAdShowing = splashAdShowing;
                homeActivity.mSplashAdEntity = entity;
                homeActivity.doApplyDataTask(splashAdShowing);
            }
        }
    }

    public void showTopViewCountDown(HomeActivity homeActivity, String url) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048578, this, homeActivity, url) == null) {
            // Both the passed activity and its guide controller must exist; otherwise neither the
            // top view nor the countdown overlay is shown.
            if (homeActivity != null && homeActivity.mGuideController != null) {
                homeActivity.mGuideController.showTopView(homeActivity, url);
                // The overlay is built on the root view of this$0, the activity captured at
                // construction, while the top view above uses the passed-in activity.
                this.this$0.topViewCountDownView = new TopViewCountDownView(this.this$0.mRootView.getContext());
                // The listener reaches the activity through this callback, so both countdown end
                // and skip call countDownFinish on this$0.
                this.this$0.topViewCountDownView.setITopViewListener(new HomeActivity$23$1(this));
                this.this$0.mRootView.addView(this.this$0.topViewCountDownView);
                // -1 for both dimensions is MATCH_PARENT, so the overlay covers the whole root
                // view.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
                this.this$0.topViewCountDownView.setLayoutParams(layoutParams);
                // Both calls raise the overlay above the root's other children, so it sits on top
                // of the top view just shown.
                this.this$0.mRootView.bringChildToFront(this.this$0.topViewCountDownView);
                this.this$0.topViewCountDownView.bringToFront();
                // Alpha is set near zero, so the overlay stays added and laid out but can hardly
                // be seen.
                this.this$0.topViewCountDownView.setAlpha(0.0001f);
                // The event is posted through the default EventBus, so only subscribers registered
                // there receive it.
                EventBus.getDefault().post(new TabParamBuilder().setType(10146).setObj1(3));
            }
        }
    }

    public void onSplashDismissed(HomeActivity homeActivity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, homeActivity) == null) {
        }
    }

    @Override
    public void onNoAd() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048582, this) == null) {
        }
    }
}
