/*
 * Handles a download started from the ad web view. It fills the fragment's download info with the
 * first string argument as the URL and the final long as the content length. It then places and
 * binds the download banner to that info. The remaining string arguments are ignored.
 */
package com.baidu.haokan.ad.detail;

import android.text.TextUtils;

import com.baidu.fc.sdk.Als;
import com.baidu.haokan.ad.web.AdWebViewCore;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AdVideoDetailFragment$2 implements AdWebViewCore.AdDownloadListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AdVideoDetailFragment this$0;

    public AdVideoDetailFragment$2(AdVideoDetailFragment adVideoDetailFragment) {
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

    @Override // com.baidu.haokan.ad.web.AdWebViewCore.AdDownloadListener
    public void onDownloadStart(String str, String str2, String str3, String str4, String str5, long j) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048576, this, new Object[]{str, str2, str3, str4, str5, Long.valueOf(j)}) == null) {
            if (AdVideoDetailFragment.getDownloadInfo(this.this$0) != null) {
                // An existing downloadUrl is kept; the first string only fills an empty or null
                // one.
                if (TextUtils.isEmpty(AdVideoDetailFragment.getDownloadInfo(this.this$0).downloadUrl)) {
                    AdVideoDetailFragment.getDownloadInfo(this.this$0).downloadUrl = str;
                }
                // Unlike the URL, contentLength is overwritten on every download start.
                AdVideoDetailFragment.getDownloadInfo(this.this$0).contentLength = j;
            }
            // The banner is placed and bound even when download info is null, in which case null
            // is passed to bindDownload.
            this.this$0.mDownloadBannerView.setDownloadStateBarPosition(1);
            this.this$0.mDownloadBannerView.bindDownload(AdVideoDetailFragment.getDownloadInfo(this.this$0), Als.Page.VIDEO_MIDDLE_PAGE, Als.Area.PROGESS_BAR, false);
        }
    }
}
