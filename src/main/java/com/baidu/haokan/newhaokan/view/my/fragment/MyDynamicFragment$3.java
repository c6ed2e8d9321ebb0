/*
 * Item decoration that adds a 16dp top gap above the first list item only, so the list does not
 * sit flush against the top of its container. The owning fragment installs it once on its
 * RecyclerView.
 */
package com.baidu.haokan.newhaokan.view.my.fragment;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public class MyDynamicFragment$3
        extends RecyclerView.ItemDecoration {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final MyDynamicFragment fragment;

    public MyDynamicFragment$3(MyDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Interceptable interceptable = $ic;
        // The offset is set only when $ic is unset or its invokeLLLL returns null; otherwise the
        // interceptor decides the outcome.
        if (interceptable == null || interceptable.invokeLLLL(1048576, this, outRect, view, parent, state) == null) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only adapter position 0 gets the gap. For example, position 0 gets 16dp converted to
            // pixels, position 3 gets 0, and a view with no adapter position (-1) also gets 0.
            outRect.top = parent.getChildAdapterPosition(view) == 0 ? DisplayUtils.dip2pix(Application.get(), 16) : 0;
        }
    }
}
