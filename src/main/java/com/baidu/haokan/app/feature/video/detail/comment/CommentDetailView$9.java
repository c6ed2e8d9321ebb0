/*
 * Callback for the author operation popup about one DetailComment, which is captured at
 * construction as val$ans. The menu entries come from AuthorFavorHelper.buildFavorOptions for that
 * comment. Selecting position 0 runs accessOperateComment on it, and any other position goes to
 * the view's option click handling. The popup's before-show hook does no setup and returns true
 * unless intercepted.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.view.View;

import com.baidu.haokan.app.feature.comment.base.operation.AuthorFavorHelper;
import com.baidu.haokan.app.feature.comment.base.view.AuthorOperatorWindow;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.List;

public class CommentDetailView$9 implements AuthorOperatorWindow.OperatorCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * This comment is fixed when the callback is built. The popup therefore acts on that comment
     * even if the view later holds another.
     */
    public DetailComment val$ans;
    public CommentDetailView this$0;

    /**
     * Both the view and the comment are passed to the interceptor as init arguments. If bit 1 of
     * its flag is set, neither field is assigned.
     */
    public CommentDetailView$9(CommentDetailView this$0, DetailComment detailComment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[2];
            context.initArgs = initArgs;
            initArgs[0] = this$0;
            initArgs[1] = detailComment;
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
        this.val$ans = detailComment;
    }

    @Override // com.baidu.haokan.app.feature.comment.base.view.AuthorOperatorWindow.OperatorCallback
    public void onItemClick(View view, int position, Object data) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLIL(1048577, this, view, position, data) == null) {
            // Only index 0 is matched. Every other index, such as 1 or 2, goes to
            // accessOnOptionClick with no further split by position.
            if (position == 0) {
                CommentDetailView.accessOperateComment(this.this$0, this.val$ans);
            } else {
                CommentDetailView.accessOnOptionClick(this.this$0);
            }
        }
    }

    @Override // com.baidu.haokan.app.feature.comment.base.view.AuthorOperatorWindow.OperatorCallback
    public List<String> getItems() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048576, this)) != null) {
            return (List) invokeV.objValue;
        }
        // The list is rebuilt from val$ans on each call instead of being cached.
        return AuthorFavorHelper.buildFavorOptions(this.val$ans);
    }

    @Override // com.baidu.haokan.app.feature.comment.base.view.AuthorOperatorWindow.OperatorCallback
    public boolean onBeforeShow(View anchor, View contentView, Object data) {
        InterceptResult invokeLLL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLLL = interceptable.invokeLLL(1048578, this, anchor, contentView, data)) != null) {
            return invokeLLL.booleanValue;
        }
        // The anchor, content view and data are all ignored; the window is simply allowed to show.
        return true;
    }
}
