/*
 * Prefetches cover images for entries in the adapter's data list around the current page. Message
 * codes 100, 101 and 102 each take the page position from arg1 and choose which indices to fetch.
 * getCoverUrl picks each entry's cover from either the ad model or the video entity. Because
 * Handler's no-argument constructor binds to the creating thread's Looper, messages run on that
 * thread.
 */
package com.baidu.haokan.app.feature.land;

import android.os.Handler;
import android.os.Message;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.mini.AdMiniVideoModel;
import com.baidu.haokan.ad.entity.AdEntity;
import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class DetailAdapter$5 extends Handler {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DetailAdapter adapter;

    public DetailAdapter$5(DetailAdapter adapter) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[]{adapter};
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
        this.adapter = adapter;
    }

    /**
     * Index 0 is never fetched by codes 100 and 101, because every bound check requires an index
     * above 0. Indices at or past the list size are skipped.
     */
    @Override // android.os.Handler
    public void handleMessage(Message message) {
        Interceptable interceptable = $ic;
        int index;
        int startIndex;
        if (interceptable == null || interceptable.invokeL(1048576, this, message) == null) {
            if (message.what == 100) {
                int position = message.arg1;
                // offscreenPageLimit serves as a moving counter below; forwardOffset keeps its own copy for
                // the second half.
                int offscreenPageLimit = DetailAdapter.getViewPager(this.adapter).getOffscreenPageLimit();
                int forwardOffset = offscreenPageLimit;
                int step = 0;
                // First ten pages before the offscreen range, then ten pages after it
                while (step < 20) {
                    if (step < 10) {
                        // With position 15 and an offscreen limit of 1, steps 0 to 9 give indices
                        // 14 down to 5 and steps 10 to 19 give indices 16 up to 25.
                        index = position - offscreenPageLimit;
                        offscreenPageLimit++;
                    } else {
                        int nextOffset = forwardOffset + 1;
                        index = position + forwardOffset;
                        forwardOffset = nextOffset;
                    }
                    if (!(DetailAdapter.getDataList(this.adapter) == null || index <= 0 || DetailAdapter.getDataList(this.adapter).size() <= index)) {
                        LandImageUtils.downloadImage(DetailAdapter.getContext(this.adapter), getCoverUrl(DetailAdapter.getDataList(this.adapter).get(index)));
                    }
                    step++;
                }
                // Both codes 100 and 101 end by preloading the entries two places before and after
                // the position, using the same bounds as the download loop.
                int preloadBefore = position - 2;
                int preloadAfter = position + 2;
                if (DetailAdapter.getDataList(this.adapter) != null) {
                    if (preloadBefore > 0 && DetailAdapter.getDataList(this.adapter).size() > preloadBefore) {
                        LandImageUtils.preloadImage(DetailAdapter.getContext(this.adapter), getCoverUrl(DetailAdapter.getDataList(this.adapter).get(preloadBefore)));
                    }
                    if (preloadAfter > 0 && DetailAdapter.getDataList(this.adapter).size() > preloadAfter) {
                        LandImageUtils.preloadImage(DetailAdapter.getContext(this.adapter), getCoverUrl(DetailAdapter.getDataList(this.adapter).get(preloadAfter)));
                        return;
                    }
                    return;
                }
                return;
            }
            // Code 101 downloads only the two entries ten places away, then preloads the two
            // entries two places away. For position 12 that means indices 2 and 22, then 10 and
            // 14, each only if it is below the list size.
            if (message.what == 101) {
                int position = message.arg1;
                int downloadBefore = position - 10;
                int downloadAfter = position + 10;
                int preloadBefore = position - 2;
                int preloadAfter = position + 2;
                if (DetailAdapter.getDataList(this.adapter) != null) {
                    if (downloadBefore > 0 && DetailAdapter.getDataList(this.adapter).size() > downloadBefore) {
                        LandImageUtils.downloadImage(DetailAdapter.getContext(this.adapter), getCoverUrl(DetailAdapter.getDataList(this.adapter).get(downloadBefore)));
                    }
                    if (downloadAfter > 0 && DetailAdapter.getDataList(this.adapter).size() > downloadAfter) {
                        LandImageUtils.downloadImage(DetailAdapter.getContext(this.adapter), getCoverUrl(DetailAdapter.getDataList(this.adapter).get(downloadAfter)));
                    }
                    if (preloadBefore > 0 && DetailAdapter.getDataList(this.adapter).size() > preloadBefore) {
                        LandImageUtils.preloadImage(DetailAdapter.getContext(this.adapter), getCoverUrl(DetailAdapter.getDataList(this.adapter).get(preloadBefore)));
                    }
                    if (preloadAfter > 0 && DetailAdapter.getDataList(this.adapter).size() > preloadAfter) {
                        LandImageUtils.preloadImage(DetailAdapter.getContext(this.adapter), getCoverUrl(DetailAdapter.getDataList(this.adapter).get(preloadAfter)));
                        return;
                    }
                    return;
                }
                return;
            }
            // Code 102 downloads every entry after arg1 to the end of the list. An arg1 of -1 or
            // lower gives a start index of 0 or less and skips the whole loop.
            if (message.what == 102 && (startIndex = message.arg1 + 1) > 0 && DetailAdapter.getDataList(this.adapter) != null && DetailAdapter.getDataList(this.adapter).size() > startIndex) {
                // The size is read again on each pass, so entries appended while the loop runs are
                // fetched too.
                for (int i14 = startIndex; i14 < DetailAdapter.getDataList(this.adapter).size(); i14++) {
                    LandImageUtils.downloadImage(DetailAdapter.getContext(this.adapter), getCoverUrl(DetailAdapter.getDataList(this.adapter).get(i14)));
                }
            }
        }
    }

    /**
     * Ad entries give the mini-video ad model's cover, and an ad entry with any other model gives
     * null. Every other entry gives videoEntity.posterFirstFrame, so a non-ad entity is expected
     * to have a videoEntity.
     */
    private String getCoverUrl(BaseEntity baseEntity) {
        Interceptable interceptable = $ic;
        InterceptResult invokeL;
        if (interceptable != null && (invokeL = interceptable.invokeL(65537, this, baseEntity)) != null) {
            return (String) invokeL.objValue;
        }
        if (baseEntity instanceof AdEntity) {
            AdBaseModel adModel = ((AdEntity) baseEntity).model;
            if (adModel instanceof AdMiniVideoModel) {
                return ((AdMiniVideoModel) adModel).videoCover();
            }
        } else {
            return baseEntity.videoEntity.posterFirstFrame;
        }
        return null;
    }
}
