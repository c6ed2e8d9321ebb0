/*
 * Spaces items in a staggered grid, splitting the horizontal gap between the first span and the
 * others and adding a full gap below each item. All offsets come from the pixel spacing passed to
 * the constructor.
 */
package com.baidu.haokan.app.feature.minivideo.index.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baidu.haokan.Application;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class IndexItemDecoration extends RecyclerView.ItemDecoration {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Gap in pixels: used whole below items and halved on each side of the column seam.
     */
    public int spacing = 0;

    public IndexItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Interceptable $ic2 = $ic;
        if ($ic2 != null) {
            if ($ic2.invokeLLLL(1048576, this, outRect, view, parent, state) != null) {
                return;
            }
        }
        // dip2px of 0 is always 0, so items get no top offset.
        outRect.top = dip2px(Application.get(), 0.0f);
        // The cast requires StaggeredGridLayoutManager layout params; any other params throw
        // ClassCastException.
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        // Span 0 gets half the spacing on its right and every other span half on its left, with no
        // outer margins. Spacing 10 gives 5+5=10 between columns; spacing 11 gives 5+5=10, because
        // the shift drops the odd pixel.
        if (lp.getSpanIndex() == 0) {
            outRect.left = 0;
            outRect.right = this.spacing >> 1;
        } else {
            outRect.left = this.spacing >> 1;
            outRect.right = 0;
        }
        outRect.bottom = this.spacing;
    }

    public static int dip2px(Context context, float dipValue) {
        InterceptResult invokeLF;
        Interceptable $ic2 = $ic;
        if ($ic2 != null && (invokeLF = $ic2.invokeLF(65537, null, context, dipValue)) != null) {
            return invokeLF.intValue;
        }
        // Multiplies density by dipValue and truncates toward zero. For example, density 2.75 with
        // 3 dp gives 8.25, which becomes 8.
        return (int) (context.getResources().getDisplayMetrics().density * dipValue);
    }
}
