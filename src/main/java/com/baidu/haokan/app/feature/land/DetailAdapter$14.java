/*
 * Forwards the back button of the ad holder in the mini video detail list to the owning adapter's
 * listener, and does nothing when no listener is set. Like the adapter's other callbacks, it
 * yields to the static Interceptable $ic whenever that returns a non-null result.
 */
package com.baidu.haokan.app.feature.land;

import com.baidu.haokan.ad.holder.AdMiniVideoDetailHolder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class DetailAdapter$14 implements AdMiniVideoDetailHolder.OnBackClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DetailAdapter adapter;

    public DetailAdapter$14(DetailAdapter detailAdapter) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {detailAdapter};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.adapter = detailAdapter;
    }

    @Override // com.baidu.haokan.ad.holder.AdMiniVideoDetailHolder.OnBackClickListener
    public void onBackClick() {
        Interceptable interceptable = $ic;
        // Unlike the page's back callback in DetailAdapter$13, no detail click is reported here;
        // only the listener's onBack runs.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            if (this.adapter.mDetailAdapterListener != null) {
                this.adapter.mDetailAdapterListener.onBack();
            }
        }
    }
}
