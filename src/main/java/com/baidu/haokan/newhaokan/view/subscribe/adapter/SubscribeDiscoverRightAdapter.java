/*
 * Backs a list of author entries with one row type: it inflates the discover_right_item layout,
 * wraps it in SubscribeDiscoverRightHolder and lets the holder bind each entry.
 * updateDiscoverFollowState copies a follow or unfollow event onto every author in the backing
 * data whose appId matches. Each method first offers its call to the static interceptor $ic, and a
 * non-null result from it replaces the method's own work.
 */
package com.baidu.haokan.newhaokan.view.subscribe.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.newhaokan.basic.bean.AuthorInfo2;
import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.holder.SubscribeDiscoverRightHolder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

import java.util.List;

/**
 * Discover页面 右侧 adapter
 *
 */

public class SubscribeDiscoverRightAdapter<T> extends BaseAdapter<T, BaseViewHolder> {
    /**
     * Static interceptor that every method consults first; while it is null, each method runs its
     * own body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public SubscribeDiscoverRightAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createHolder(Context context, int layoutId, ViewGroup parent, int viewType) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeCommon(1048576, this, new Object[] { context, layoutId, parent, viewType });
            if (result != null) {
                return (BaseViewHolder) result.objValue;
            }
        }
        // Only type 0 gets a holder, and getItemViewTypeFor returns 0 unless intercepted, so any
        // other type would get null here.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return new SubscribeDiscoverRightHolder(context, view);
        }

        return null;
    }

    @Override
    public void bindHolder(BaseViewHolder holder, Object userEntity, int dataPos, int viewType) {
        Interceptable interceptable = $ic;
        // For void methods, a null result from the interceptor means it did not handle the call,
        // so the normal body runs.
        if (interceptable == null || interceptable.invokeLLII(1048577, this, holder, userEntity, dataPos, viewType) == null) {
            if (holder != null) {
                holder.onBind(userEntity, dataPos);
            }
        }
    }

    public void updateDiscoverFollowState(SubscribeEventHelper.SubscribeEvent event) {
        Interceptable interceptable = $ic;
        // Nothing changes when the interceptor handled the call, the event is null or its appId is
        // empty.
        if ((interceptable == null || interceptable.invokeL(1048579, this, event) == null)
                && event != null && !TextUtils.isEmpty(event.appId)) {
            List<T> items = getData();
            if (items != null && !items.isEmpty()) {
                int itemSize = items.size();

                for (int i = 0; i < itemSize; ++i) {
                    // Every element of the data is cast to AuthorInfo2, so the list must hold only
                    // that type or the cast throws.
                    AuthorInfo2 item = (AuthorInfo2) items.get(i);
                    // Every match is updated, not just the first: with two entries for appId "7"
                    // and an event for "7", both take event.subscribed.
                    if (item != null && !TextUtils.isEmpty(item.appId) && item.appId.equals(event.appId)) {
                        item.setFollowed(event.subscribed);
                    }
                }

            }
        }
    }

    @Override
    public int getLayoutIdForType(int viewType) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeI(1048578, this, viewType);
            if (result != null) {
                return result.intValue;
            }
        }
        // Every view type maps to the same row layout.
        return R.layout.discover_right_item;
    }

    @Override
    public int getItemViewTypeFor(int pos, Object item) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeIL(1048580, this, pos, item);
            if (result != null) {
                return result.intValue;
            }
        }
        return 0;
    }
}
