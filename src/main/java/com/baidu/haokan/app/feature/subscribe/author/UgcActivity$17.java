/*
 * Listens to banner page changes on the author detail screen and sends an advert_show log the
 * first time each BannerItem is selected. The shown flag is stored on the BannerItem itself, so
 * re-selecting the same item sends nothing. The scroll callbacks have no local behaviour and only
 * reach the interceptor when one is installed.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.widget.banner.BannerItem;
import com.baidu.haokan.widget.banner.BannerView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UgcActivity$17 implements BannerView.OnPageChangedListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final UgcActivity this$0;

    public UgcActivity$17(UgcActivity ugcActivity) {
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
    public void onPageSelected(BannerItem bannerItem, int position) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLI(1048576, this, bannerItem, position) == null) {
            // The flag is set before logging, so later selections of the same item skip the log.
            // The position is logged one-based; for example position 2 logs "3".
            if (!bannerItem.isShow()) {
                bannerItem.setShow(true);
                KPILog.sendBannerLog("authordetail", bannerItem.getTag(), "advert_show", bannerItem.getJumpUrl(), String.valueOf(position + 1), "", "");
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // No local behaviour; the call only reaches the interceptor when one is set.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeCommon(1048578, this, new Object[]{Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)});
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Like onPageScrolled, this only forwards to the interceptor.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeI(1048577, this, state);
        }
    }
}
