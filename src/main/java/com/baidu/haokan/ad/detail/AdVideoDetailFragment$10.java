/*
 * A Handler that runs the fragment's timed tip and auto-scroll steps by message code. Code 1 hides
 * the load-more tip and clears its visibility flag, code 2 starts the tip animation, and code 0
 * scrolls the web container to the top under several guards. The constructor is split in two so
 * the Titan interceptor can be consulted before the super call, and the interceptor may even
 * supply the Looper that Handler receives.
 */
package com.baidu.haokan.ad.detail;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AdVideoDetailFragment$10 extends Handler {

    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AdVideoDetailFragment owner;

    public AdVideoDetailFragment$10(AdVideoDetailFragment adVideoDetailFragment, Looper looper) {
        // Java allows no statements before this(...), so the interception check is run inside the
        // argument list and its result passed along.
        this(adVideoDetailFragment, looper, interceptInit(adVideoDetailFragment, looper));
    }

    private AdVideoDetailFragment$10(AdVideoDetailFragment adVideoDetailFragment, Looper looper, InitContext context) {
        // When the call is intercepted, the Looper comes from context.callArgs[0] instead of the
        // argument, and the runtime's body runs in place of setting owner.
        super(context != null ? (Looper) context.callArgs[0] : looper);
        if (context != null) {
            context.thisArg = this;
            $ic.invokeInitBody(65536, context);
            return;
        }
        this.owner = adVideoDetailFragment;
    }

    // Lets the hotfix runtime take over the constructor before the super call; null when it does not.
    private static InitContext interceptInit(AdVideoDetailFragment adVideoDetailFragment, Looper looper) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] os = new Object[2];
            context.initArgs = os;
            os[0] = adVideoDetailFragment;
            os[1] = looper;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                return context;
            }
        }
        return null;
    }

    @Override
    public void handleMessage(Message msg) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, msg) == null) {
            // Handler's own handleMessage does nothing. Codes other than 0, 1 and 2 have no effect
            // here.
            super.handleMessage(msg);
            if (msg.what == 1) {
                this.owner.guideIcon.clearAnimation();
                // setVisibility(8) is View.GONE, so the tip also gives up its layout space.
                this.owner.guideLayout.setVisibility(8);
                AdVideoDetailFragment.setLoadMoreVisible(this.owner, false);
            } else if (msg.what == 2) {
                this.owner.startGuideAnimation();
            } else if (msg.what == 0 && !AdVideoDetailFragment.isGuideFlag(this.owner) && AdVideoDetailFragment.isTopScroll(this.owner) && !AdVideoDetailFragment.isAutoScrollActive(this.owner) && !AdVideoDetailFragment.isKeyboardShowing(this.owner)) {
                // Code 0 acts only when the guide flag is off, the top-scroll state holds, no auto
                // scroll is active and the keyboard is not showing. Each such message installs a
                // fresh end listener.
                this.owner.webViewContainer.setAutoScroll2TopListener(new AdVideoDetailFragment$10$1(this));
                if (AdVideoDetailFragment.getVideoAdController(this.owner) != null) {
                    AdVideoDetailFragment.setPlayerState(this.owner, AdVideoDetailFragment.getVideoAdController(this.owner).getPlayerState());
                }
                // The scroll runs only when the net error state is not -1. Vertical video ads pass
                // their model's vertical glide time to autoScrollToTop; every other case passes
                // 500.
                if (AdVideoDetailFragment.getNetErrorState(this.owner) != -1) {
                    this.owner.videoMaskLayout.bringToFront();
                    this.owner.webViewContainer.setAutoScroll(true);
                    this.owner.webViewContainer.autoScrollToTop(AdVideoDetailFragment.getVideoAd(this.owner) != null && AdVideoDetailFragment.getVideoAd(this.owner).isAdVerticalVideo() ? AdVideoDetailFragment.getVideoAd(this.owner).model.verticalAutoUpGlideTime : 500);
                    AdVideoDetailFragment.setAutoScrolling(this.owner, true);
                }
            }
        }
    }
}
