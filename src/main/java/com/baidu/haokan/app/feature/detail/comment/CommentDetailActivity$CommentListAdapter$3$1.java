/*
 * Receives the result of a comment like vote started by the row's like listener. Both outcomes
 * re-enable the like area that the listener disabled before voting. A failure also shows any error
 * as a toast, takes back the one like that was added optimistically and asks the adapter to
 * redraw.
 */
package com.baidu.haokan.app.feature.detail.comment;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CommentDetailActivity$CommentListAdapter$3$1 implements CommentVoter.VoteCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommentDetailActivity$CommentListAdapter$3 parent;

    public CommentDetailActivity$CommentListAdapter$3$1(CommentDetailActivity$CommentListAdapter$3 parent) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: a patch may take over construction
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{parent};
            interceptable.invokeUnInit(65536, initContext);
            int flags = initContext.flag;
            // If bit 1 of the flag is set, the interceptor has done the init and parent stays
            // unassigned on this path.
            if ((flags & 1) != 0) {
                int extraFlag = flags & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object result) {
        Interceptable interceptable = $ic;
        // Titan hotfix hook: a patch may replace this body
        if (interceptable != null && interceptable.invokeL(1048577, this, result) != null) {
            return;
        }
        // On success the optimistic count is kept as is; the only step needed is to let the user
        // tap the area again.
        this.parent.viewHolder.likeParent.setClickable(true);
    }

    @Override
    public void onFailure(Object error) {
        Interceptable interceptable = $ic;
        // Titan hotfix hook: a patch may replace this body
        if (interceptable != null && interceptable.invokeL(1048576, this, error) != null) {
            return;
        }
        // Re-enabled before anything else so the area is usable again even if later steps fail.
        this.parent.viewHolder.likeParent.setClickable(true);
        // A null error skips the toast, but the count is still rolled back below.
        if (error != null) {
            // Concatenating with an empty string turns the error into text through String.valueOf,
            // so any error object can be shown.
            MToast.showToastMessage(error + "");
        }

        // roll back the optimistic like count
        this.parent.detailComment.setLikeCount(this.parent.detailComment.getLikeCount() - 1);
        // Example: the listener raised the count from 10 to 11; this sets it back to 10, and
        // notifyDataSetChanged rebinds the rows so the count text shows 10 again.
        this.parent.adapter.notifyDataSetChanged();
    }
}
