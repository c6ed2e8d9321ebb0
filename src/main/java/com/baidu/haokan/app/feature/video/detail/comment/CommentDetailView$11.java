/*
 * Refreshes the comment list after a comment operation finishes. The CommentDetailView's adapter
 * is told that its data changed, so rows redraw from whatever the operation left in the underlying
 * list. Neither the transfer argument nor the entity argument is read here.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import com.baidu.haokan.app.feature.comment.base.entity.CommentOperation4BlackListTransferEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity;
import com.baidu.haokan.app.feature.comment.base.operation.CommentActions;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CommentDetailView$11 implements CommentActions.OperationCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommentDetailView this$0;

    public CommentDetailView$11(CommentDetailView this$0) {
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

    @Override
    public void onOperationDone(CommentOperation4BlackListTransferEntity transfer, CommentOperationEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048576, this, transfer, entity) == null) {
            // notifyDataSetChanged rebinds all visible rows, not only the one the operation
            // touched, and like any ListView adapter update it belongs on the main thread.
            CommentDetailView.getAdapter(this.this$0).notifyDataSetChanged();
        }
    }
}
