/*
 * Passes goods-statistics callbacks from the short-to-long widget through to the fragment's static
 * showShortData helper, together with the fragment that owns this listener.
 */
package com.baidu.haokan.app.feature.video.detail;

import com.baidu.haokan.widget.shorttolong.IEGoodsStatisticsListener;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailFragment$3 implements IEGoodsStatisticsListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailFragment detailFragment;

    public VideoDetailFragment$3(VideoDetailFragment videoDetailFragment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // a hotfix patch may take over the constructor body
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = videoDetailFragment;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.detailFragment = videoDetailFragment;
    }

    /**
     * All three arguments reach showShortData unchanged, including any null values, and nothing is
     * returned to the widget.
     */
    @Override // com.baidu.haokan.widget.shorttolong.IEGoodsStatisticsListener
    public void onGoodsStatistics(ShortDataEntity shortData, String point, String from) {
        Interceptable interceptable = $ic;
        // The fragment's helper runs only when no interceptor is set or the interceptor returns
        // null for this call.
        if (interceptable == null || interceptable.invokeLLL(1048576, this, shortData, point, from) == null) {
            VideoDetailFragment.showShortData(this.detailFragment, shortData, point, from);
        }
    }
}
