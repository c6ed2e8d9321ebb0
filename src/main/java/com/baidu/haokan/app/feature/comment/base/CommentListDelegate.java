/*
 * Supplies the parts of a comment list: its RecyclerView, empty, error, footer, header, loading
 * and no-data views, a header height, a layout helper and an item renderer. Each method hands its
 * arguments with its own fixed id to the static $ic interceptor and casts the returned objValue or
 * intValue. When $ic is null or returns null, every factory and getter returns null and
 * getHeaderHeight returns -1. A caller relying on the defaults therefore gets no views at all and
 * must cope with null.
 */
package com.baidu.haokan.app.feature.comment.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.comment.base.view.base.CommentListView;
import com.baidu.haokan.widget.recyclerview.multilayout.ItemDelegate;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public abstract class CommentListDelegate {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * The interceptor receives this instance and runs invokeInitBody only when bit 1 of the
     * InitContext flag is set after invokeUnInit. With $ic null, nothing happens.
     */
    public CommentListDelegate() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    public View createEmptyView(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // objValue is cast to View, so a result holding some other type throws
            // ClassCastException here. The same cast rule applies in each of the view factories
            // below.
            InterceptResult invokeL = interceptable.invokeL(1048579, this, context);
            if (invokeL != null) {
                return (View) invokeL.objValue;
            }
        }
        return null;
    }

    public View createErrorView(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048584, this, context);
            if (invokeL != null) {
                return (View) invokeL.objValue;
            }
        }
        return null;
    }

    public View createFooterView(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048581, this, context);
            if (invokeL != null) {
                return (View) invokeL.objValue;
            }
        }
        return null;
    }

    public View createHeaderView(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048582, this, context);
            if (invokeL != null) {
                return (View) invokeL.objValue;
            }
        }
        return null;
    }

    public View createLoadingView(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048583, this, context);
            if (invokeL != null) {
                return (View) invokeL.objValue;
            }
        }
        return null;
    }

    public View createNoDataView(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048585, this, context);
            if (invokeL != null) {
                return (View) invokeL.objValue;
            }
        }
        return null;
    }

    public RecyclerView createRecyclerView(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Unlike the other factories, the cast here is to RecyclerView, so a plain View in the
            // result would fail.
            InterceptResult invokeL = interceptable.invokeL(1048580, this, context);
            if (invokeL != null) {
                return (RecyclerView) invokeL.objValue;
            }
        }
        return null;
    }

    public int getHeaderHeight(Context context, CommentListView view) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // The Context and the CommentListView are both passed as objects, and the height comes
            // back through intValue rather than objValue.
            InterceptResult invokeLL = interceptable.invokeLL(1048578, this, context, view);
            if (invokeLL != null) {
                return invokeLL.intValue;
            }
        }
        // The fallback is -1 rather than 0, so callers can tell an answer that was not taken over
        // from a real zero height.
        return -1;
    }

    public ItemDelegate getLayoutHelper() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // There are no arguments beyond this, hence invokeV. A null result yields no layout
            // helper.
            InterceptResult invokeV = interceptable.invokeV(1048576, this);
            if (invokeV != null) {
                return (ItemDelegate) invokeV.objValue;
            }
        }
        return null;
    }

    public CommentItemRenderer getItemFactory() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // The result is cast to CommentItemRenderer. With no interceptor there is no renderer,
            // so nothing can create or bind comment rows through this delegate.
            InterceptResult invokeV = interceptable.invokeV(1048577, this);
            if (invokeV != null) {
                return (CommentItemRenderer) invokeV.objValue;
            }
        }
        return null;
    }
}
