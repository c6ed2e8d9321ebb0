/*
 * View holder for a vertical immersive feed ad that pairs the primary adView with an optional
 * second AdViewHolder2, container, built on AdImmersiveViewHolder. onBind resets the debug
 * overlay, starts request timing and binds the same model to both views. reset, setTabId and
 * setContainer reach container types by instanceof checks, and the first matching branch wins.
 * refreshView marks the model's top view as shown when the container is a top-view container; it
 * reads model, so it relies on an earlier onBind.
 */
package com.baidu.haokan.newhaokan.view.index.holder.newstyle;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.baidu.fc.sdk.AdViewHolder2;
import com.baidu.fc.sdk.debug.AdDebugOverlay;
import com.baidu.fc.sdk.immersive.feed.FeedRequester;
import com.baidu.haokan.ad.AdTouchInfoProvider;
import com.baidu.haokan.ad.topview.ui.TopViewImmersiveFeedContainer;
import com.baidu.haokan.ad.video.AdImmersiveFeedContainer;
import com.baidu.haokan.ad.video.AdImmersiveFeedContainerV4Plus;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class AdImmersiveVerticalViewHolder extends AdImmersiveViewHolder {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * May be null; only the three feed container types checked below receive tab ids and resets.
     */
    public AdViewHolder2 container;

    public AdImmersiveVerticalViewHolder(Context context, AdViewHolder2 adView, View parent, int page, String tabId) {
        super(context, adView, parent, page, tabId);
    }

    public AdViewHolder2 getContainer() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048578, this)) == null) ? this.container : (AdViewHolder2) invokeV.objValue;
    }

    public void setContainer(AdViewHolder2 container) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, container) == null) {
            this.container = container;
            String tabId = null;
            // Order matters: TopViewImmersiveFeedContainer is tested first, then
            // AdImmersiveFeedContainerV4Plus, then AdImmersiveFeedContainer, and only the first
            // match supplies the tab id.
            if (this.adView instanceof TopViewImmersiveFeedContainer) {
                tabId = ((TopViewImmersiveFeedContainer) this.adView).getTabId();
            } else if (this.adView instanceof AdImmersiveFeedContainerV4Plus) {
                tabId = ((AdImmersiveFeedContainerV4Plus) this.adView).getTabId();
            } else if (this.adView instanceof AdImmersiveFeedContainer) {
                tabId = ((AdImmersiveFeedContainer) this.adView).getTabId();
            }
            // A null or empty tab id leaves both views unchanged.
            if (!TextUtils.isEmpty(tabId)) {
                setTabId(tabId);
            }
        }
    }

    @Override // com.baidu.haokan.newhaokan.view.index.holder.newstyle.AdImmersiveViewHolder
    public void updateVisibleRect(Rect visibleRect) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, visibleRect) == null) {
            // Adds only the interceptor hook; the rect handling is entirely the parent's.
            super.updateVisibleRect(visibleRect);
        }
    }

    @Override // com.baidu.haokan.newhaokan.view.index.holder.newstyle.AdImmersiveViewHolder
    public void reset() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048581, this) == null) {
            // The parent resets adView first; the container is reset after it.
            super.reset();
            // AdImmersiveFeedContainer is checked before TopViewImmersiveFeedContainer here, and
            // the else means only one resetView runs.
            if (this.container instanceof AdImmersiveFeedContainer) {
                ((AdImmersiveFeedContainer) this.container).resetView();
            } else if (this.container instanceof TopViewImmersiveFeedContainer) {
                ((TopViewImmersiveFeedContainer) this.container).resetView();
            }
        }
    }

    @Override // com.baidu.haokan.newhaokan.view.index.holder.newstyle.AdImmersiveViewHolder
    public void onBind(Object object, int position) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLI(1048580, this, object, position) == null) {
            // The same instance is ignored before any side effect, so the overlay and timing are
            // not reset again.
            if (this.mObject == object) {
                return;
            }
            // The debug overlay is cleared for each new object bound.
            AdDebugOverlay.getInstance().reset();
            // Timing restarts for each new object, as in the mini-collection variant.
            FeedRequester.getInstance().startTiming();
            this.mObject = object;
            this.model = ((AdEntity) object).model;
            this.model.itemPosition = position;
            // A new touch info provider is attached on each new bind, wrapping the adView's origin
            // view.
            this.adView.setClickInfoProvider(new AdTouchInfoProvider(this.adView.getOriginView()));
            // The holder's int page is used when daPage is empty; otherwise the daPage string is
            // used. The same choice is repeated for the container.
            if (TextUtils.isEmpty(this.model.getDaPage())) {
                this.adView.bindData(this.model, this.page);
            } else {
                this.adView.bindData(this.model, this.model.getDaPage());
            }
            // A container set after this bind gets no data until a different object arrives.
            if (this.container != null) {
                if (TextUtils.isEmpty(this.model.getDaPage())) {
                    this.container.bindData(this.model, this.page);
                } else {
                    this.container.bindData(this.model, this.model.getDaPage());
                }
            }
        }
    }

    @Override // com.baidu.haokan.newhaokan.view.index.holder.AdViewHolder
    public void refreshView() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048579, this) == null) {
            // The flag is set only once and only for a top-view container; other containers leave
            // it untouched.
            if (!this.model.isTopViewShown() && (this.container instanceof TopViewImmersiveFeedContainer)) {
                this.model.setTopViewShown(true);
            }
        }
    }

    @Override // com.baidu.haokan.newhaokan.view.index.holder.newstyle.AdImmersiveViewHolder
    public void setTabId(String tabId) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048582, this, tabId) == null) {
            // The parent updates adView, then the first matching container type is given the same
            // id.
            super.setTabId(tabId);
            if (this.container instanceof TopViewImmersiveFeedContainer) {
                ((TopViewImmersiveFeedContainer) this.container).setTabId(tabId);
            } else if (this.container instanceof AdImmersiveFeedContainerV4Plus) {
                ((AdImmersiveFeedContainerV4Plus) this.container).setTabId(tabId);
            } else if (this.container instanceof AdImmersiveFeedContainer) {
                ((AdImmersiveFeedContainer) this.container).setTabId(tabId);
            }
        }
    }
}
