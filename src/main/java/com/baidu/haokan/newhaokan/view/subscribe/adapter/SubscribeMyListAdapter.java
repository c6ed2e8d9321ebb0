/*
 * Backs the user's own subscription list with one row type: it inflates
 * subscribe2_follow_list_item, wraps it in SubscribeMyListHolder and passes each entry to the
 * holder to bind. updateMyListFollowState writes a subscribe event's state onto every matching
 * entry and reports whether any entry matched. Before its own body, each method offers its call to
 * the static interceptor $ic, whose non-null result is returned instead.
 */
package com.baidu.haokan.newhaokan.view.subscribe.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeEntity;
import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.holder.SubscribeMyListHolder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

import java.util.List;

public class SubscribeMyListAdapter<T> extends BaseAdapter<T, BaseViewHolder> {

    /**
     * When this static interceptor is set and returns a result, that result stands in for the
     * method's own work.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public SubscribeMyListAdapter(Context context) {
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
        // View type 0 is the only type with a holder, and getItemViewTypeFor returns 0 unless
        // intercepted; other types get null.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return new SubscribeMyListHolder(context, view);
        }


        return null;
    }

    @Override
    public void bindHolder(BaseViewHolder holder, Object userEntity, int dataPos, int viewType) {
        Interceptable interceptable = $ic;
        // A null result from the interceptor means the call was not handled, so the holder is
        // bound here.
        if (interceptable == null || interceptable.invokeLLII(1048577, this, holder, userEntity, dataPos, viewType) == null) {
            if (holder != null) {
                holder.onBind(userEntity, dataPos);
            }
        }
    }

    public boolean updateMyListFollowState(SubscribeEventHelper.SubscribeEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048580, this, event);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Stays false for a null event, an empty appId, empty data or no matching appid.
        boolean hasChanged = false;
        if (event != null && !TextUtils.isEmpty(event.appId)) {
            List<T> items = getData();
            if (items != null && !items.isEmpty()) {
                int itemSize = items.size();
                for (int i = 0; i < itemSize; ++i) {
                    // The data must hold only SubscribeEntity.Item objects, or this cast throws.
                    SubscribeEntity.Item item =
                            (SubscribeEntity.Item)(items.get(i));
                    if (item != null && !TextUtils.isEmpty(item.appid) && item.appid.equals(event.appId)) {
                        // A match sets true even if its state was already the same, so true means
                        // "matched", not "value changed": an item already subscribed that receives
                        // subscribed=true still returns true.
                        hasChanged = true;
                        item.subscribed = event.subscribed;
                    }
                }
            }
        }

        return hasChanged;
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
        // Every view type uses this one row layout.
        return R.layout.subscribe2_follow_list_item;
    }

    @Override
    public int getItemViewTypeFor(int pos, Object item) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeIL(1048579, this, pos, item);
            if (result != null) {
                return result.intValue;
            }
        }
        return 0;
    }
}
