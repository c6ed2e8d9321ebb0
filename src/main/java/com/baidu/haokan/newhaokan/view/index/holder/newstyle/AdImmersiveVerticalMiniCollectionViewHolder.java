/*
 * Extends the mini-collection holder with an optional second AdViewHolder2, container, that
 * mirrors the primary adView. onBind binds the same model to both, and reset and setTabId reach
 * both. setContainer copies the primary view's tab id into the new container. A container set
 * after a bind gets no data until a different object is bound, because onBind skips the same
 * instance.
 */
package com.baidu.haokan.newhaokan.view.index.holder.newstyle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.fc.sdk.AdViewHolder2;
import com.baidu.fc.sdk.immersive.feed.FeedRequester;
import com.baidu.haokan.ad.AdTouchInfoProvider;
import com.baidu.haokan.ad.video.AdImmersiveMiniCollectionContainer;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class AdImmersiveVerticalMiniCollectionViewHolder extends AdImmersiveMiniCollectionViewHolder {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * May stay null, and then only adView is bound; its reset and tab id are only driven when it
     * is a mini-collection container.
     */
    public AdViewHolder2 container;

    public AdImmersiveVerticalMiniCollectionViewHolder(Context context, AdViewHolder2 adView, View parent, int page, String tabId) {
        super(context, adView, parent, page, tabId);
    }

    public AdViewHolder2 getContainer() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048577, this)) == null) ? this.container : (AdViewHolder2) invokeV.objValue;
    }

    public void setContainer(AdViewHolder2 container) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, container) == null) {
            this.container = container;
            String tabId = null;
            // The tab id is read from the primary adView, not from the new container.
            if (this.adView instanceof AdImmersiveMiniCollectionContainer) {
                tabId = ((AdImmersiveMiniCollectionContainer) this.adView).getTabId();
            }
            // A null or empty tab id is skipped, so the container keeps whatever it had.
            if (!TextUtils.isEmpty(tabId)) {
                // Goes through the override below, which updates adView and then the container.
                setTabId(tabId);
            }
        }
    }

    @Override // com.baidu.haokan.newhaokan.view.index.holder.newstyle.AdImmersiveMiniCollectionViewHolder
    public void reset() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048579, this) == null) {
            // The parent clears mObject and resets adView before the container is reset.
            super.reset();
            if (this.container instanceof AdImmersiveMiniCollectionContainer) {
                ((AdImmersiveMiniCollectionContainer) this.container).resetView();
            }
        }
    }

    @Override // com.baidu.haokan.newhaokan.view.index.holder.newstyle.AdImmersiveMiniCollectionViewHolder
    public void onBind(Object object, int position) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLI(1048578, this, object, position) == null) {
            // The check comes before startTiming, so rebinding the same object does not restart
            // timing.
            if (this.mObject == object) {
                return;
            }
            // Timing is started once for each new object bound.
            FeedRequester.getInstance().startTiming();
            this.mObject = object;
            this.model = ((AdEntity) object).model;
            this.model.itemPosition = position;
            this.adView.setClickInfoProvider(new AdTouchInfoProvider(this.adView.getOriginView()));
            if (TextUtils.isEmpty(this.model.getDaPage())) {
                this.adView.bindData(this.model, this.page);
            } else {
                this.adView.bindData(this.model, this.model.getDaPage());
            }
            // The container gets the same page choice as adView: the holder's int page when daPage
            // is empty, otherwise the daPage string.
            if (this.container != null) {
                if (TextUtils.isEmpty(this.model.getDaPage())) {
                    this.container.bindData(this.model, this.page);
                } else {
                    this.container.bindData(this.model, this.model.getDaPage());
                }
            }
        }
    }

    @Override // com.baidu.haokan.newhaokan.view.index.holder.newstyle.AdImmersiveMiniCollectionViewHolder
    public void setTabId(String tabId) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048580, this, tabId) == null) {
            // The parent only updates adView when it is a mini-collection container; the container
            // is handled on its own below.
            super.setTabId(tabId);
            if (this.container instanceof AdImmersiveMiniCollectionContainer) {
                ((AdImmersiveMiniCollectionContainer) this.container).setTabId(tabId);
            }
        }
    }
}
