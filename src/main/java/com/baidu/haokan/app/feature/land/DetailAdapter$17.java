/*
 * Applies a per-video count and status event to the adapter's data list and refreshes the page
 * that shows it. The handler scans the list in order for the first entity whose id equals the
 * event's vid and that has countInfo. It stores the event's autoPlay as status 1 or 0 along with
 * its count, then looks through the ViewPager children for the MiniDetailPage holding that same
 * entity and re-binds its like state.
 */
package com.baidu.haokan.app.feature.land;

import android.text.TextUtils;

import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * Subscribed on the VideoEventHub; the event's fields are copied into the shared entity, so other
 * readers of that entity see the new count.
 */
public class DetailAdapter$17 extends VideoEventHub {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DetailAdapter adapter;

    public DetailAdapter$17(DetailAdapter adapter) {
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
     * The list size is read again on each pass, so the scan follows the current list. An id match
     * whose landDetail or countInfo is null is skipped and the search goes on. For list [a, b, c]
     * with mVid equal to b.id, index 1 is updated and the scan stops.
     */
    @Override // com.baidu.haokan.app.feature.land.VideoEventHub
    public void handleEvent(VideoEventHub.VidFlagEvent vidFlagEvent) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, vidFlagEvent) == null) {
            if (DetailAdapter.getDataList(this.adapter) != null) {
                int index = 0;
                while (true) {
                    if (index < DetailAdapter.getDataList(this.adapter).size()) {
                        BaseEntity baseEntity = DetailAdapter.getDataList(this.adapter).get(index);
                        if (TextUtils.equals(vidFlagEvent.mVid, baseEntity.id) && baseEntity.landDetail != null && baseEntity.landDetail.countInfo != null) {
                            // autoPlay true stores status 1 and false stores 0. The count is
                            // copied unchanged.
                            baseEntity.landDetail.countInfo.status = vidFlagEvent.autoPlay ? 1 : 0;
                            baseEntity.landDetail.countInfo.count = vidFlagEvent.mCount;
                            int childCount = DetailAdapter.getViewPager(this.adapter).getChildCount();
                            for (int i2 = 0; i2 < childCount; i2++) {
                                VideoControl videoControl = (VideoControl) DetailAdapter.getViewPager(this.adapter).getChildAt(i2).getTag();
                                if (videoControl != null && (videoControl instanceof MiniDetailPage)) {
                                    MiniDetailPage miniDetailPage = (MiniDetailPage) videoControl;
                                    if (miniDetailPage != null && miniDetailPage.entity != null && miniDetailPage.entity == baseEntity && miniDetailPage.entity.landDetail != null && miniDetailPage.entity.landDetail.countInfo != null) {
                                        miniDetailPage.bindLikeState();
                                        return;
                                    }
                                }
                            }
                            // Stops after the first updated entity even when no page matched, so a
                            // later duplicate id is never updated.
                            return;
                        }
                        index++;
                    } else {
                        return;
                    }
                }
            }
        }
    }
}
