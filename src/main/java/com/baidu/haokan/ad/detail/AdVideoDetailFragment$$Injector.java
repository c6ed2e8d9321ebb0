/*
 * Binds the views of the ad video detail fragment's layout to its fields. inject looks up each
 * resource id with the supplied Finder against source, casts the result to the field's type and
 * stores it, all in one pass. The whole pass is skipped when the Titan Interceptable in $ic is set
 * and handles the call itself. Until inject has run, these fields stay unset.
 */
package com.baidu.haokan.ad.detail;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.sdk.AdDeeplinkActionBtn;
import com.baidu.fc.sdk.AdVideoBannerView;
import com.baidu.fc.sdk.ApkDownloadBannerView;
import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class AdVideoDetailFragment$$Injector implements Injector<AdVideoDetailFragment> {

    /**
     * While $ic is null, every method here runs its own body. When it is set, each call is first
     * offered to it.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * The constructor has no body of its own. If $ic is set and reports a takeover in the low bit
     * of context.flag, the runtime runs its replacement body on this instance.
     */
    public AdVideoDetailFragment$$Injector() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    @Override
    public void inject(AdVideoDetailFragment adVideoDetailFragment, Object source, Finder finder) {
        Interceptable interceptable = $ic;
        // A non-null result from invokeLLL means the interceptor handled the injection, so none of
        // the lookups below run.
        if (interceptable == null || interceptable.invokeLLL(1048576, this, adVideoDetailFragment, source, finder) == null) {
            // Each cast assumes the id names a view of the field's type in the inflated layout. A
            // view of another type makes the cast throw ClassCastException at this point.
            adVideoDetailFragment.mVideoLayout = (ViewGroup) finder.findView(source, R.id.video_layout);
            // There is no cast here: the field takes whatever findView returns.
            adVideoDetailFragment.mTopStatusBar = finder.findView(source, R.id.detail_topstatusbar);
            adVideoDetailFragment.webViewContainer = (WebViewContainer) finder.findView(source, R.id.web_scroll);
            adVideoDetailFragment.webContentLayout = (LinearLayout) finder.findView(source, R.id.web_content_wrapper);
            adVideoDetailFragment.contentRoot = (RelativeLayout) finder.findView(source, R.id.empty_white_layout);
            adVideoDetailFragment.topBannerView = (AdVideoBannerView) finder.findView(source, R.id.web_banner_top);
            adVideoDetailFragment.bottomBannerView = (AdVideoBannerView) finder.findView(source, R.id.web_banner_bottom);
            adVideoDetailFragment.mDownloadBannerView = (ApkDownloadBannerView) finder.findView(source, R.id.web_banner_download);
            adVideoDetailFragment.deeplinkActionBtn = (AdDeeplinkActionBtn) finder.findView(source, R.id.web_deeplink_action);
            adVideoDetailFragment.videoMaskLayout = (RelativeLayout) finder.findView(source, R.id.video_detail_root_layout);
            adVideoDetailFragment.dragLayout = (DragLayout) finder.findView(source, R.id.drag_layout);
            adVideoDetailFragment.guideLayout = (LinearLayout) finder.findView(source, R.id.load_more_tip);
            adVideoDetailFragment.guideIcon = (ImageView) finder.findView(source, R.id.load_more_image);
            adVideoDetailFragment.guideText = (TextView) finder.findView(source, R.id.tip_text);
        }
    }
}
