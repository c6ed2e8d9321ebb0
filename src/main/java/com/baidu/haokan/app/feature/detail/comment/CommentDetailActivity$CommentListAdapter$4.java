/*
 * Opens the add-comment view when a comment row's reply control is tapped. It uses the page's
 * video data and the tapped comment's user name.
 */
package com.baidu.haokan.app.feature.detail.comment;

import android.view.View;

import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CommentDetailActivity$CommentListAdapter$4 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommentDetailActivity.CommentListAdapter adapter;
    public DetailComment detailComment;

    /**
     * The comment is captured when the row is bound, so the tap uses the comment of that bind even
     * if the holder is reused later.
     */
    public CommentDetailActivity$CommentListAdapter$4(CommentDetailActivity.CommentListAdapter adapter, DetailComment detailComment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: a patch may take over construction
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{adapter, detailComment};
            interceptable.invokeUnInit(65536, initContext);
            int flags = initContext.flag;
            // With bit 1 of the flag set, the interceptor's init body runs instead and the fields
            // below stay unset.
            if ((flags & 1) != 0) {
                int extraFlag = flags & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.adapter = adapter;
        this.detailComment = detailComment;
    }

    @Override
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        // Titan hotfix hook: a patch may replace this body
        if (interceptable != null && interceptable.invokeL(1048576, this, view) != null) {
            return;
        }
        // Opens the add-comment view with the page's detail data, null as the second argument and
        // the tapped comment's user name as the third; what those two arguments change is decided
        // inside showAddCommentView.
        this.adapter.activity.showAddCommentView(this.adapter.activity.mDetailData, null, this.detailComment.getUserName());
    }
}
