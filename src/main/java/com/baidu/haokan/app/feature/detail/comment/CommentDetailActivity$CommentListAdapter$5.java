/*
 * Opens the delete dialog when a child comment row's delete control is tapped. It passes the row's
 * position, its comment and a callback that reads back through this listener. After a successful
 * delete, the callback removes the child from the list, refreshes the page and notifies other
 * screens.
 */
package com.baidu.haokan.app.feature.detail.comment;

import android.view.View;

import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CommentDetailActivity$CommentListAdapter$5 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommentDetailActivity.CommentListAdapter adapter;
    /**
     * The position is captured when the row is bound. If the list changes before the tap, it can
     * point at a different child, and the callback's bound check covers only the upper end.
     */
    public int position;
    public DetailComment detailComment;

    public CommentDetailActivity$CommentListAdapter$5(CommentDetailActivity.CommentListAdapter adapter, int position, DetailComment detailComment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: a patch may take over construction
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{adapter, position, detailComment};
            interceptable.invokeUnInit(65536, initContext);
            int flags = initContext.flag;
            // When bit 1 of the flag is set, the interceptor runs the init body and the three
            // fields keep their defaults.
            if ((flags & 1) != 0) {
                int extraFlag = flags & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.adapter = adapter;
        this.position = position;
        this.detailComment = detailComment;
    }

    @Override
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        // Titan hotfix hook: a patch may replace this body
        if (interceptable != null && interceptable.invokeL(1048576, this, view) != null) {
            return;
        }
        // The callback gets this listener as its parent, so on success it can read the captured
        // comment's reply id for the broadcast it sends.
        this.adapter.activity.showDeleteDialog(this.position, this.detailComment, new CommentDetailActivity$CommentListAdapter$5$1(this));
    }
}
