/*
 * Turns ad web view page events into fragment state. onPageFinished hides the content root and
 * records the first qualifying finish time once. Under auto-scroll mode 1 with the float-video
 * option it may schedule an auto-scroll, and without a video header it may raise the video mask.
 * Errors reach the fragment as their code, and a received title may hand the ad's click action to
 * the fragment. URL overrides answer false unless the interceptor answers. Each callback first
 * lets a static interceptor, if installed, replace its body.
 */
package com.baidu.haokan.ad.detail;

import android.graphics.Bitmap;

import com.baidu.haokan.ad.web.AdWebView;
import com.baidu.haokan.ad.web.AdWebViewCore;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AdVideoDetailFragment$20 implements AdWebViewCore.WebViewClientCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AdVideoDetailFragment this$0;

    public AdVideoDetailFragment$20(AdVideoDetailFragment adVideoDetailFragment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = adVideoDetailFragment;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = adVideoDetailFragment;
    }

    @Override // com.baidu.haokan.ad.web.AdWebViewCore.WebViewClientCallback
    public void onPageStarted(AdWebView adWebView, String str, Bitmap bitmap) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(1048576, this, adWebView, str, bitmap) == null) {
            if ("about:blank".equals(str)) {
            }
        }
    }

    @Override // com.baidu.haokan.ad.web.AdWebViewCore.WebViewClientCallback
    public void onReceivedError(AdWebView adWebView, int i, String str, String str2) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLILL(1048577, this, adWebView, i, str, str2) == null) {
            // Only the integer error code reaches the fragment; the two strings are dropped.
            AdVideoDetailFragment.onWebError(this.this$0, i);
        }
    }

    @Override // com.baidu.haokan.ad.web.AdWebViewCore.WebViewClientCallback
    public void onPageFinished(AdWebView adWebView, String str) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048578, this, adWebView, str) == null) {
            // 8 is View.GONE, so the content root gives up its layout space on every finished
            // page, including pages excluded from timing below.
            this.this$0.contentRoot.setVisibility(8);
            // The finish time is set at most once, because the recorded flag turns later finishes
            // into no-ops. A URL containing the excluded pattern neither records a time nor sets
            // the flag, so a later qualifying page still can.
            if (!AdVideoDetailFragment.isPageFinishRecorded(this.this$0) && !str.contains("m.baidu.com/baidu.php?url=")) {
                AdVideoDetailFragment.setPageFinishTime(this.this$0, System.currentTimeMillis());
                AdVideoDetailFragment.setPageFinishRecorded(this.this$0, true);
            }
            // All of these must hold: a video header, a video view with UI type 1, a fragment not
            // destroyed, a config present with auto-scroll mode 1 and the float-video option on.
            if (AdVideoDetailFragment.hasVideoHeader(this.this$0) && this.this$0.mVideoView != null && !AdVideoDetailFragment.isDestroyed(this.this$0) && this.this$0.mVideoView.getUiType() == 1 && AdVideoDetailFragment.getDetailConfig(this.this$0) != null && AdVideoDetailFragment.getDetailConfig(this.this$0).adDetailFragmentAutoScrollUp == 1 && AdVideoDetailFragment.getDetailConfig(this.this$0).adDetailFloatVideoOpt) {
                AdVideoDetailFragment adVideoDetailFragment = this.this$0;
                // Example: a tip time of 3000 gives scheduleAutoScroll(fragment, 2, 3000), whereas
                // the tip listener's stop path passes 0 and the scroll delay.
                AdVideoDetailFragment.scheduleAutoScroll(adVideoDetailFragment, 2, AdVideoDetailFragment.getDetailConfig(adVideoDetailFragment).adDetailFragmentTipTime);
            }
            // Runs independently of the auto-scroll branch and needs the opposite header case. The
            // mask is raised only when an ad exists, its common data does not hide the mask, and
            // there is no video header.
            if (AdVideoDetailFragment.getAd(this.this$0) != null && !AdVideoDetailFragment.getAd(this.this$0).common().hideVideoMask && !AdVideoDetailFragment.isDestroyed(this.this$0) && !AdVideoDetailFragment.hasVideoHeader(this.this$0) && AdVideoDetailFragment.isViewCreated(this.this$0)) {
                this.this$0.videoMaskLayout.bringToFront();
            }
        }
    }

    @Override // com.baidu.haokan.ad.web.AdWebViewCore.WebViewClientCallback
    public void onReceivedTitle(AdWebView adWebView, String str) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048580, this, adWebView, str) == null) {
            // getAd is not null-checked here, so a true result from shouldHandleWebClick must
            // imply the fragment has an ad.
            if (AdVideoDetailFragment.shouldHandleWebClick(this.this$0)) {
                AdVideoDetailFragment adVideoDetailFragment = this.this$0;
                // The web view that received the title is passed along with the ad's clickAction.
                AdVideoDetailFragment.handleWebClick(adVideoDetailFragment, adWebView, AdVideoDetailFragment.getAd(adVideoDetailFragment).mCommon.clickAction);
            }
        }
    }

    @Override // com.baidu.haokan.ad.web.AdWebViewCore.WebViewClientCallback
    public boolean shouldOverrideUrlLoading(AdWebView adWebView, String str) {
        InterceptResult invokeLL;
        Interceptable interceptable = $ic;
        // Only a non-null interceptor result can change the answer from false.
        if (interceptable != null && (invokeLL = interceptable.invokeLL(1048579, this, adWebView, str)) != null) {
            return invokeLL.booleanValue;
        }
        return false;
    }
}
