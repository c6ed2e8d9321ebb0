/*
 * Keeps follow state in the adapter's data list and visible pages in step with the result of a
 * follow request. Both callbacks act only when the adapter's data list exists and the returned
 * object is a BaseEntity. They clear the entity's draft flag and then search the ViewPager
 * children for the MiniDetailPage showing that same entity, re-binding its subscribe view. A
 * failure also shows a toast. When a Titan Interceptable is installed in $ic and its invoke call
 * returns a result, that result replaces the whole method body.
 */
package com.baidu.haokan.app.feature.land;

import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

/**
 * FollowCallback that writes a follow outcome back into the shared BaseEntity and refreshes only
 * the page that holds that exact instance.
 */
public class DetailAdapter$15 implements FollowManager.FollowCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DetailAdapter adapter;

    /**
     * If an installed interceptable sets bit 1 of the init flag, the intercepted init body runs
     * instead and adapter is left unassigned, so the callbacks below would then see a null
     * adapter.
     */
    public DetailAdapter$15(DetailAdapter adapter) {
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
     * Mutates the entity before re-binding, because bindSubscribe reads the state from the entity
     * the page already holds.
     */
    @Override // com.baidu.haokan.app.feature.land.FollowManager.FollowCallback
    public void onSuccess(Object data, boolean isSubscribe) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(1048576, this, data, isSubscribe) == null) {
            // Nothing happens unless the data list exists and data is a BaseEntity.
            if (!(DetailAdapter.getDataList(this.adapter) == null || data == null || !(data instanceof BaseEntity))) {
                BaseEntity baseEntity = (BaseEntity) data;
                if (baseEntity.landDetail != null) {
                    // Cleared on success and on failure alike, so a finished request never leaves
                    // the draft flag set.
                    baseEntity.landDetail.hasDraft = false;
                    // isSubscribe true stores followed as 1, false as 0.
                    if (baseEntity.landDetail.statusInfo != null) {
                        baseEntity.landDetail.statusInfo.flag = isSubscribe ? 1 : 0;
                    }
                }
                // The child count is read once before the loop, and each child's tag is cast to
                // VideoControl, so every ViewPager child is expected to carry a VideoControl tag
                // or null.
                int childCount = DetailAdapter.getViewPager(this.adapter).getChildCount();
                for (int i = 0; i < childCount; i++) {
                    VideoControl videoControl = (VideoControl) DetailAdapter.getViewPager(this.adapter).getChildAt(i).getTag();
                    if (videoControl != null && (videoControl instanceof MiniDetailPage)) {
                        MiniDetailPage miniDetailPage = (MiniDetailPage) videoControl;
                        // Matching uses reference identity rather than equals, so only a page
                        // showing this very object is refreshed; a copy with the same id is
                        // skipped.
                        if (!(miniDetailPage.entity == null || miniDetailPage.entity != baseEntity || miniDetailPage.entity.landDetail == null || miniDetailPage.entity.landDetail.statusInfo == null)) {
                            miniDetailPage.bindSubscribe(false);
                            // At most one page is re-bound per callback.
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike onSuccess, statusInfo.flag is left as it was; only the draft flag is cleared and the
     * page re-bound to its existing state.
     */
    @Override // com.baidu.haokan.app.feature.land.FollowManager.FollowCallback
    public void onFailure(Object data, String msg) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048577, this, data, msg) == null) {
            if (DetailAdapter.getDataList(this.adapter) != null && data != null && (data instanceof BaseEntity)) {
                BaseEntity baseEntity = (BaseEntity) data;
                if (baseEntity.landDetail != null) {
                    baseEntity.landDetail.hasDraft = false;
                }
                int childCount = DetailAdapter.getViewPager(this.adapter).getChildCount();
                for (int i = 0; i < childCount; i++) {
                    VideoControl videoControl = (VideoControl) DetailAdapter.getViewPager(this.adapter).getChildAt(i).getTag();
                    if (videoControl != null && (videoControl instanceof MiniDetailPage)) {
                        MiniDetailPage miniDetailPage = (MiniDetailPage) videoControl;
                        if (!(miniDetailPage.entity == null || miniDetailPage.entity != baseEntity || miniDetailPage.entity.landDetail == null || miniDetailPage.entity.landDetail.statusInfo == null)) {
                            miniDetailPage.bindSubscribe(false);
                            // break rather than return, so the failure toast below still runs
                            // after the matching page is refreshed.
                            break;
                        }
                    }
                }
                // The toast shows whenever the data-list and BaseEntity checks pass, even if no
                // visible page matched.
                MToast.showToastMessage(R.string.land_follow_fail_tips);
            }
        }
    }
}
