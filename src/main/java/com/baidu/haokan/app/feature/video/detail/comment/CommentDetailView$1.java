/*
 * Watches the comment list's scrolling to decide when to fetch more comments and whether the panel
 * may be dismissed. onScroll runs often and records the total and visible item counts on the
 * CommentDetailView. onScrollStateChanged reads that stored total back when the user starts
 * dragging or the list settles, and then asks the view for the next page. The load check therefore
 * relies on onScroll having stored a current total first.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.view.View;
import android.widget.AbsListView;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CommentDetailView$1 implements AbsListView.OnScrollListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommentDetailView this$0;

    public CommentDetailView$1(CommentDetailView this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$0;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = this$0;
    }

    /**
     * Loads only when isPendingLoad is true. While dragging (state 1), it fires once the stored
     * total minus the last visible position is eight or less. For example, 30 items with position
     * 22 visible gives 8, so it loads. When idle (state 0), it fires only if position 29, the last
     * one, is visible. A fling (state 2) never triggers a load.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLI(1048577, this, view, scrollState) == null) {
            if (CommentDetailView.isPendingLoad(this.this$0)) {
                int lastVisibleItem = this.this$0.mListView.getLastVisiblePosition();
                if ((scrollState == 1 && this.this$0.scrollState - lastVisibleItem <= 8) || (scrollState == 0 && lastVisibleItem == this.this$0.scrollState - 1)) {
                    this.this$0.getNetData(false);
                }
            }
        }
    }

    /**
     * Dismissal is turned off on every scroll callback and turned back on only when the first item
     * is shown with its top edge at zero.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLIII(1048576, this, view, firstVisibleItem, visibleItemCount, totalItemCount) == null) {
            // The view's scrollState field receives the total item count, which
            // onScrollStateChanged later compares with the last visible position.
            this.this$0.scrollState = totalItemCount;
            CommentDetailView.setCanDismiss(this.this$0, false);
            this.this$0.mVisibleLast = visibleItemCount;
            if (firstVisibleItem == 0) {
                // getChildAt(0) returns null when no row is laid out, and in that case dismissal
                // stays off.
                View v = this.this$0.mListView.getChildAt(0);
                if (v != null && v.getTop() == 0) {
                    CommentDetailView.setCanDismiss(this.this$0, true);
                }
            }
        }
    }
}
