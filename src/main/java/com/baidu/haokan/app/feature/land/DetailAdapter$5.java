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

/**
 * Prefetches cover images around a position. arg1 carries the position, and what picks the
 * pattern.
 */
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

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        Interceptable interceptable = $ic;
        int i;
        int i2;
        if (interceptable == null || interceptable.invokeL(1048576, this, message) == null) {
            // Example with arg1 20 and offscreen limit 2: downloads entries 18 down to 9 and 22 up
            // to 31, then preloads 18 and 22.
            if (message.what == 100) {
                int i3 = message.arg1;
                // offscreenPageLimit serves as a moving counter below; i4 keeps its own copy for
                // the second half.
                int offscreenPageLimit = DetailAdapter.getViewPager(this.adapter).getOffscreenPageLimit();
                int i4 = offscreenPageLimit;
                int i5 = 0;
                // First ten pages before the offscreen range, then ten pages after it
                while (i5 < 20) {
                    if (i5 < 10) {
                        i = i3 - offscreenPageLimit;
                        offscreenPageLimit++;
                    } else {
                        int i6 = i4 + 1;
                        i = i3 + i4;
                        i4 = i6;
                    }
                    // Index 0 is never fetched, since only indices above 0 pass. Indices past the
                    // list end are skipped.
                    if (!(DetailAdapter.getDataList(this.adapter) == null || i <= 0 || DetailAdapter.getDataList(this.adapter).size() <= i)) {
                        LandImageUtils.downloadImage(DetailAdapter.getContext(this.adapter), getCoverUrl((BaseEntity) DetailAdapter.getDataList(this.adapter).get(i)));
                    }
                    i5++;
                }
                int i7 = i3 - 2;
                int i8 = i3 + 2;
                if (DetailAdapter.getDataList(this.adapter) != null) {
                    if (i7 > 0 && DetailAdapter.getDataList(this.adapter).size() > i7) {
                        LandImageUtils.preloadImage(DetailAdapter.getContext(this.adapter), getCoverUrl((BaseEntity) DetailAdapter.getDataList(this.adapter).get(i7)));
                    }
                    if (i8 > 0 && DetailAdapter.getDataList(this.adapter).size() > i8) {
                        LandImageUtils.preloadImage(DetailAdapter.getContext(this.adapter), getCoverUrl((BaseEntity) DetailAdapter.getDataList(this.adapter).get(i8)));
                        return;
                    }
                    return;
                }
                return;
            }
            // Example with arg1 15: downloads entries 5 and 25 and preloads 13 and 17.
            if (message.what == 101) {
                int i9 = message.arg1;
                int i10 = i9 - 10;
                int i11 = i9 + 10;
                int i12 = i9 - 2;
                int i13 = i9 + 2;
                if (DetailAdapter.getDataList(this.adapter) != null) {
                    if (i10 > 0 && DetailAdapter.getDataList(this.adapter).size() > i10) {
                        LandImageUtils.downloadImage(DetailAdapter.getContext(this.adapter), getCoverUrl((BaseEntity) DetailAdapter.getDataList(this.adapter).get(i10)));
                    }
                    if (i11 > 0 && DetailAdapter.getDataList(this.adapter).size() > i11) {
                        LandImageUtils.downloadImage(DetailAdapter.getContext(this.adapter), getCoverUrl((BaseEntity) DetailAdapter.getDataList(this.adapter).get(i11)));
                    }
                    if (i12 > 0 && DetailAdapter.getDataList(this.adapter).size() > i12) {
                        LandImageUtils.preloadImage(DetailAdapter.getContext(this.adapter), getCoverUrl((BaseEntity) DetailAdapter.getDataList(this.adapter).get(i12)));
                    }
                    if (i13 > 0 && DetailAdapter.getDataList(this.adapter).size() > i13) {
                        LandImageUtils.preloadImage(DetailAdapter.getContext(this.adapter), getCoverUrl((BaseEntity) DetailAdapter.getDataList(this.adapter).get(i13)));
                        return;
                    }
                    return;
                }
                return;
            }
            // Fetches every entry after arg1 through the end of the list. An arg1 of -1 or below,
            // or at the last index, fetches nothing.
            if (message.what == 102 && (i2 = message.arg1 + 1) > 0 && DetailAdapter.getDataList(this.adapter) != null && DetailAdapter.getDataList(this.adapter).size() > i2) {
                for (int i14 = i2; i14 < DetailAdapter.getDataList(this.adapter).size(); i14++) {
                    LandImageUtils.downloadImage(DetailAdapter.getContext(this.adapter), getCoverUrl((BaseEntity) DetailAdapter.getDataList(this.adapter).get(i14)));
                }
            }
        }
    }

    /**
     * Ad entries give the cover of a mini-video ad model, or null for other ad models. All other
     * entries give the first-frame poster.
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
