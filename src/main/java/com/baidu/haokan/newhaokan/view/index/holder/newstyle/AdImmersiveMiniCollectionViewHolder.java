/*
 * Feed view holder for an immersive mini-collection ad. Each call is forwarded to adView only when
 * adView is an AdImmersiveMiniCollectionContainer; otherwise setters do nothing and getters return
 * "" or false. onBind keeps the bound object in mObject so that binding the same instance again is
 * skipped, and reset clears it so the next bind runs in full. model holds the AdBaseModel of the
 * bound AdEntity, and subclasses read it too.
 */
package com.baidu.haokan.newhaokan.view.index.holder.newstyle;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdViewHolder2;
import com.baidu.haokan.ad.AdTouchInfoProvider;
import com.baidu.haokan.ad.video.AdImmersiveMiniCollectionContainer;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.newhaokan.view.index.holder.AdViewHolder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class AdImmersiveMiniCollectionViewHolder extends AdViewHolder {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Last bound item, compared by identity and not by equals.
     */
    public Object mObject;
    /**
     * Set on each new bind; its itemPosition is overwritten with the adapter position.
     */
    public AdBaseModel model;

    public AdImmersiveMiniCollectionViewHolder(Context context, AdViewHolder2 adView, View parent, int page, String tabId) {
        super(context, adView, parent, page, tabId);
    }

    @Override // com.baidu.haokan.newhaokan.view.index.holder.AdViewHolder
    public void startPlayback() {
        Interceptable interceptable = $ic;
        // Playback start is passed on as onVideoReady; other adView types ignore it.
        if ((interceptable == null || interceptable.invokeV(1048577, this) == null) && (this.adView instanceof AdImmersiveMiniCollectionContainer)) {
            ((AdImmersiveMiniCollectionContainer) this.adView).onVideoReady();
        }
    }

    public void reset() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048580, this) == null) {
            // Without this, rebinding the same object after a reset would return early and leave
            // the view empty.
            this.mObject = null;
            if (this.adView instanceof AdImmersiveMiniCollectionContainer) {
                ((AdImmersiveMiniCollectionContainer) this.adView).resetView();
            }
        }
    }

    public void setActive(boolean isActive) {
        Interceptable interceptable = $ic;
        // The active state only changes the cover layout of the container.
        if ((interceptable == null || interceptable.invokeZ(1048578, this, isActive) == null) && (this.adView instanceof AdImmersiveMiniCollectionContainer)) {
            ((AdImmersiveMiniCollectionContainer) this.adView).updateCoverLayout(isActive);
        }
    }

    @Override // com.baidu.haokan.newhaokan.view.index.holder.AdViewHolder
    public void onBind(Object object, int position) {
        Interceptable interceptable = $ic;
        // The object must be an AdEntity, or the cast below throws; the same instance bound again
        // is ignored.
        if ((interceptable == null || interceptable.invokeLI(1048579, this, object, position) == null) && this.mObject != object) {
            this.mObject = object;
            this.model = ((AdEntity) object).model;
            // The position is stored on the shared model, so whatever reads the model later sees
            // the latest bind position.
            this.model.itemPosition = position;
            // A fresh touch info provider is attached on each new bind, wrapping the adView's
            // origin view.
            this.adView.setClickInfoProvider(new AdTouchInfoProvider(this.adView.getOriginView()));
            // When the model has no daPage string, the holder's int page is used instead. Example:
            // getDaPage() returns "" so bindData(model, page) runs; it returns "x" so
            // bindData(model, "x") runs.
            if (TextUtils.isEmpty(this.model.getDaPage())) {
                this.adView.bindData(this.model, this.page);
            } else {
                this.adView.bindData(this.model, this.model.getDaPage());
            }
        }
    }

    public void setVisibleRect(Rect visibleRect) {
        Interceptable interceptable = $ic;
        // The caller's rect is handed to the container's getCoverRect.
        if ((interceptable == null || interceptable.invokeL(1048576, this, visibleRect) == null) && (this.adView instanceof AdImmersiveMiniCollectionContainer)) {
            ((AdImmersiveMiniCollectionContainer) this.adView).getCoverRect(visibleRect);
        }
    }

    public void setTabId(String tabId) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeL(1048581, this, tabId) == null) && (this.adView instanceof AdImmersiveMiniCollectionContainer)) {
            ((AdImmersiveMiniCollectionContainer) this.adView).setTabId(tabId);
        }
    }

    /**
     * Despite the name, returns the container's vid, or "" for any other adView.
     */
    public String getTabId2() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // A non-null interceptor result replaces the normal return value.
        if (interceptable != null && (invokeV = interceptable.invokeV(1048583, this)) != null) {
            return (String) invokeV.objValue;
        }
        if (this.adView instanceof AdImmersiveMiniCollectionContainer) {
            return ((AdImmersiveMiniCollectionContainer) this.adView).getVid();
        }
        return "";
    }

    /**
     * Reports the container's tail-frame visibility; false when adView is not a mini-collection
     * container.
     */
    public boolean isFeedVisible() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048582, this)) != null) {
            return invokeV.booleanValue;
        }
        if (this.adView instanceof AdImmersiveMiniCollectionContainer) {
            return ((AdImmersiveMiniCollectionContainer) this.adView).isTailFrameVisible();
        }
        return false;
    }
}
