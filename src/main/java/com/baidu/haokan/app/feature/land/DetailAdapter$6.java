package com.baidu.haokan.app.feature.land;

import com.baidu.haokan.ad.detail.MiniVideoDetailAdLoader;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * Ad loader listener that tells the adapter when an ad load has ended and, on success, tries to
 * insert the ad at the current page. onAdLoadFinished runs first on both the success and failure
 * paths.
 */
public class DetailAdapter$6 implements MiniVideoDetailAdLoader.AdListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DetailAdapter adapter;

    public DetailAdapter$6(DetailAdapter detailAdapter) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[]{detailAdapter};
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

    /**
     * insertAd receives the current page position and the shared data list, and the adapter is
     * refreshed only when it reports a change. If no ad inserter is set, the method just reports
     * that loading is finished.
     */
    @Override // com.baidu.haokan.ad.detail.MiniVideoDetailAdLoader.AdListener
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            DetailAdapter.onAdLoadFinished(this.adapter);
            if (DetailAdapter.getAdInserter(this.adapter) != null && DetailAdapter.getAdInserter(this.adapter).insertAd(DetailAdapter.getPageState(this.adapter).mPosition, DetailAdapter.getDataList(this.adapter))) {
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A failed load only reports completion and leaves the list untouched.
     */
    @Override // com.baidu.haokan.ad.detail.MiniVideoDetailAdLoader.AdListener
    public void onFailure() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            DetailAdapter.onAdLoadFinished(this.adapter);
        }
    }
}
