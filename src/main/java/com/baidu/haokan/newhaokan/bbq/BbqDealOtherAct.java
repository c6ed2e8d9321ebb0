/*
 * Abstract subclass of IndexChannelBaseAct that fills in the IndexChannelView and PageLifecycle
 * methods with inert defaults. Lifecycle callbacks go straight to the superclass, getUiHelper
 * makes a fresh IndexActUtils, and the remaining view methods do nothing or return 0, null or
 * false, so a subclass gets real behavior only by overriding them. Every method first calls the
 * Interceptable in $ic, and where a non-null result comes back it supplies the return value or
 * takes the place of the super call.
 */
package com.baidu.haokan.newhaokan.bbq;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.IndexChannelBaseAct;
import com.baidu.haokan.app.feature.index.IndexChannelView;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.newhaokan.bbq.lifecycle.PageLifecycle;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexActUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.ArrayList;

public abstract class BbqDealOtherAct extends IndexChannelBaseAct implements IndexChannelView, PageLifecycle {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public boolean mResumed;

    /**
     * If the interceptor sets flag bit 1, it runs initialization itself and this constructor
     * returns early; otherwise nothing happens beyond super().
     */
    public BbqDealOtherAct() {
        super();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    /**
     * A non-null interceptor result skips super.onViewCreated entirely; onDestroy, onResume,
     * onPause and onStop below handle their super calls the same way.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048600, this, view, bundle) == null) {
            super.onViewCreated(view, bundle);
        }
    }

    @Override
    public void onDestroy() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048596, this) == null) {
            super.onDestroy();
        }
    }

    /**
     * Nothing is cached: each call builds a new IndexActUtils on the inherited mContext, so two
     * calls return different objects.
     */
    @Override
    public IndexActUtils getUiHelper() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048585, this)) != null) {
            return (IndexActUtils) invokeV.objValue;
        }
        return new IndexActUtils(this.mContext);
    }

    @Override
    public void onResume() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048598, this) == null) {
            super.onResume();
        }
    }

    @Override
    public void onPause() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048597, this) == null) {
            super.onPause();
        }
    }

    @Override
    public void onStop() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048599, this) == null) {
            super.onStop();
        }
    }

    /**
     * Reports the inherited isVisible field rather than computing visibility.
     */
    @Override
    public boolean isVisible() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048594, this)) != null) {
            return invokeV.booleanValue;
        }
        return this.isVisible;
    }

    /**
     * Only the interceptor is called and its result is ignored; with $ic null this does nothing.
     * removeVideo, setRefreshEnabled, setLoadMoreEnabled, setCurrentTab, scrollToPosition and
     * setTitle follow the same pattern.
     */
    @Override
    public void bindVideo(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeL(1048576, this, videoEntity);
        }
    }

    /**
     * Falls back to position 0 for any entity, including null, when there is no interceptor
     * result.
     */
    @Override
    public int getVideoPosition(VideoEntity videoEntity) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeL = interceptable.invokeL(1048577, this, videoEntity)) == null) ? 0 : invokeL.intValue;
    }

    @Override
    public void removeVideo(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeL(1048578, this, videoEntity);
        }
    }

    /**
     * The if body is empty, so whatever the interceptor returns, this method has no effect of its
     * own. hideLoading, showEmptyView, refreshChannel, onEnterChannel, onLeaveChannel and
     * notifyData are built the same way.
     */
    @Override
    public void showLoading() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048579, this) == null) {
        }
    }

    @Override
    public void hideLoading() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048580, this) == null) {
        }
    }

    /**
     * Without an interceptor result this returns null, not an empty list, so callers must check
     * for null before iterating.
     */
    @Override
    public ArrayList<FeedEntity> getBlocks() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048581, this)) != null) {
            return (ArrayList) invokeV.objValue;
        }
        return null;
    }

    @Override
    public void showEmptyView() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048582, this) == null) {
        }
    }

    /**
     * Reports false by default, even after showEmptyView, since that method changes no state here.
     */
    @Override
    public boolean isEmptyViewShown() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048583, this)) != null) {
            return invokeV.booleanValue;
        }
        return false;
    }

    @Override
    public void refreshChannel() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048584, this) == null) {
        }
    }

    @Override
    public void onEnterChannel() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048586, this) == null) {
        }
    }

    @Override
    public void onLeaveChannel() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048587, this) == null) {
        }
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeZ(1048588, this, enabled);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeZ(1048589, this, enabled);
        }
    }

    @Override
    public void setCurrentTab(int tab) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeI(1048590, this, tab);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeI(1048591, this, position);
        }
    }

    @Override
    public void setTitle(String title) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeL(1048592, this, title);
        }
    }

    /**
     * Null by default; code that needs a RecyclerView depends on a subclass override or an
     * interceptor result.
     */
    @Override
    public RecyclerView getRecyclerView() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048593, this)) != null) {
            return (RecyclerView) invokeV.objValue;
        }
        return null;
    }

    @Override
    public void notifyData() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048595, this) == null) {
        }
    }
}
