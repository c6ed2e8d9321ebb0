/*
 * Reacts to a tap on a banner page on the author detail screen. It sends an advert_read banner log
 * tagged authordetail with the item's tag, jump URL and one-based position. It then hands the jump
 * URL to SchemeBuilder with the activity as the handling context.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.banner.BannerItem;
import com.baidu.haokan.widget.banner.BannerView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UgcActivity$16 implements BannerView.OnPageClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final UgcActivity this$0;

    /**
     * Interceptor-first construction as in the other listeners; this$0 is assigned on both paths.
     */
    public UgcActivity$16(UgcActivity ugcActivity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {ugcActivity};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                this.this$0 = ugcActivity;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = ugcActivity;
    }

    @Override
    public void onPageClick(BannerItem bannerItem, int position) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLI(1048576, this, bannerItem, position) == null) {
            // A null item is ignored, so neither the log nor the navigation happens.
            if (bannerItem != null) {
                // The position is zero-based and is logged as position + 1, so the first banner logs
                // "1".
                KPILog.sendBannerLog("authordetail", bannerItem.getTag(), "advert_read", bannerItem.getJumpUrl(), String.valueOf(position + 1), "", "");
                // The log is sent before the URL is handled, so it is recorded whatever handle
                // does next.
                new SchemeBuilder(bannerItem.getJumpUrl()).handle(this.this$0);
            }
        }
    }
}
