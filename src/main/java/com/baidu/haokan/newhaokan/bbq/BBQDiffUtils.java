/*
 * Tells RecyclerView's DiffUtil how two lists of FeedEntity differ. setLists must run before the
 * diff is computed. The size methods report 0 for a missing list, items match by
 * FeedEntity.equals, and contents never compare equal, so every matched item is reported as
 * changed. Each method first defers to the Interceptable in $ic.
 */
package com.baidu.haokan.newhaokan.bbq;

import androidx.recyclerview.widget.DiffUtil;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.ArrayList;

public class BBQDiffUtils extends DiffUtil.Callback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ArrayList<FeedEntity> newList;
    public ArrayList<FeedEntity> oldList;

    public BBQDiffUtils() {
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
     * Keeps the given list references as they are, so editing either list during a diff changes
     * its outcome; a non-null interceptor result skips the assignment.
     */
    public void setLists(ArrayList<FeedEntity> oldList, ArrayList<FeedEntity> newList) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048578, this, oldList, newList) == null) {
            this.newList = newList;
            this.oldList = oldList;
        }
    }

    @Override
    public int getOldListSize() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048580, this)) != null) {
            return invokeV.intValue;
        }
        // A null list counts as empty, so a diff run before setLists sees 0 items on that side.
        return this.oldList == null ? 0 : this.oldList.size();
    }

    @Override
    public int getNewListSize() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048579, this)) != null) {
            return invokeV.intValue;
        }
        return this.newList == null ? 0 : this.newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        InterceptResult invokeII;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeII = interceptable.invokeII(1048577, this, oldItemPosition, newItemPosition)) == null) {
            return isSameItem(oldItemPosition, newItemPosition);
        }
        return invokeII.booleanValue;
    }

    /**
     * Throws NullPointerException if the old entry at oldItemPosition is null, or if setLists was
     * never called.
     */
    private boolean isSameItem(int oldItemPosition, int newItemPosition) {
        InterceptResult invokeII;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeII = interceptable.invokeII(65537, this, oldItemPosition, newItemPosition)) == null) {
            return this.oldList.get(oldItemPosition).equals(this.newList.get(newItemPosition));
        }
        return invokeII.booleanValue;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        InterceptResult invokeII;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeII = interceptable.invokeII(1048576, this, oldItemPosition, newItemPosition)) == null) {
            // Returning false marks each pair that areItemsTheSame matched as changed, so DiffUtil
            // dispatches a change for it and the adapter rebinds it even when nothing differs.
            return false;
        }
        return invokeII.booleanValue;
    }
}
