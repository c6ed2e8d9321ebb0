/*
 * Paging trigger for the comment list of MessageCommentDetailDialog, keeping all of its state in
 * the owner's loading, previousTotal and snapshot count fields. Each scroll refreshes the counts
 * and lifts the loading lock once the adapter has grown past the count recorded at the last
 * unlock. It then asks for the next page when the end of the list is on screen.
 */
package com.baidu.haokan.newhaokan.view.im.uiutil;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CommentScrollListener extends RecyclerView.OnScrollListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public MessageCommentDetailDialog owner;

    public CommentScrollListener(MessageCommentDetailDialog messageCommentDetailDialog) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {messageCommentDetailDialog};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i2 = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.owner = messageCommentDetailDialog;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLII(1048576, this, recyclerView, dx, dy) == null) {
            this.owner.visibleItemCount = this.owner.commentList.getChildCount();
            this.owner.totalItemCount = this.owner.adapter.getItemCount();
            this.owner.firstVisibleItem = this.owner.mLayoutManager.findFirstVisibleItemPosition();
            // The owner starts with loading true and previousTotal 0, so the first page unlocks
            // paging. For example, when 20 items arrive, loading turns false and previousTotal
            // becomes 20.
            if (this.owner.loading && this.owner.totalItemCount > this.owner.previousTotal) {
                this.owner.loading = false;
                this.owner.previousTotal = this.owner.totalItemCount;
            }
            // With 20 items, 8 attached rows and first visible position 12, the test 20 - 8 <= 12
            // holds and page 2 is requested. loading is set right after, so later scrolls wait
            // until the total passes 20. Thread authors never page.
            if (!this.owner.loading && this.owner.totalItemCount - this.owner.visibleItemCount <= this.owner.firstVisibleItem && !this.owner.commentModel.isThreadAuthor()) {
                this.owner.requestComments(true);
                this.owner.loading = true;
            }
        }
    }
}
