/*
 * Keeps subscription state in the adapter's data list in step with subscribe events that arrive
 * from elsewhere in the app. For each event with a non-empty appId, the first entity whose tool
 * item id matches gets statusInfo.flag set to 1 or 0. The ViewPager page holding that same entity
 * instance then re-binds its subscribe view. getEntrySource tags subscribe operations from this
 * helper as coming from the mini-video detail screen.
 */
package com.baidu.haokan.app.feature.land;

import android.text.TextUtils;

import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * Subscribe-event listener for the adapter; the events it handles may come from other screens.
 */
public class DetailAdapter$18 extends SubscribeEventHelper {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DetailAdapter adapter;

    public DetailAdapter$18(DetailAdapter adapter) {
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
     * Events that are null, have a null or empty appId, or arrive before the data list exists are
     * ignored. An entity counts as a match only if it has landDetail, toolItem and statusInfo and
     * its tool item id equals appId, so a partial entity with the same id is passed over.
     */
    @Override // com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper
    public void handleEvent(SubscribeEventHelper.SubscribeEvent subscribeEvent) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, subscribeEvent) == null) {
            if (!(DetailAdapter.getDataList(this.adapter) == null || subscribeEvent == null || TextUtils.isEmpty(subscribeEvent.appId))) {
                int index = 0;
                while (true) {
                    if (index >= DetailAdapter.getDataList(this.adapter).size()) {
                        break;
                    }
                    BaseEntity baseEntity = DetailAdapter.getDataList(this.adapter).get(index);
                    if (baseEntity.landDetail != null && baseEntity.landDetail.toolItem != null && baseEntity.landDetail.statusInfo != null && TextUtils.equals(subscribeEvent.appId, baseEntity.landDetail.toolItem.id)) {
                        // subscribed true stores 1 and false stores 0, the same encoding the
                        // follow callback uses.
                        baseEntity.landDetail.statusInfo.flag = subscribeEvent.subscribed ? 1 : 0;
                        int childCount = DetailAdapter.getViewPager(this.adapter).getChildCount();
                        for (int i2 = 0; i2 < childCount; i2++) {
                            VideoControl videoControl = (VideoControl) DetailAdapter.getViewPager(this.adapter).getChildAt(i2).getTag();
                            if (videoControl != null && (videoControl instanceof MiniDetailPage)) {
                                MiniDetailPage miniDetailPage = (MiniDetailPage) videoControl;
                                if (miniDetailPage != null && miniDetailPage.entity != null && miniDetailPage.entity == baseEntity && miniDetailPage.entity.landDetail != null && miniDetailPage.entity.landDetail.statusInfo != null) {
                                    miniDetailPage.bindSubscribe(false);
                                    return;
                                }
                            }
                        }
                        // Only the first matching entity is updated, whether or not a visible page
                        // was found for it.
                        return;
                    }
                    index++;
                }
            }
        }
    }

    /**
     * Returns the interceptor's objValue when it gives a result, otherwise the fixed
     * MINI_VIDEO_DETAIL source.
     */
    @Override // com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper
    public SubscribeModel.SubscribeOperateModel.EntrySource getEntrySource() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048576, this);
            if (invokeV != null) {
                return (SubscribeModel.SubscribeOperateModel.EntrySource) invokeV.objValue;
            }
        }
        return SubscribeModel.SubscribeOperateModel.EntrySource.MINI_VIDEO_DETAIL;
    }
}
