/*
 * Base for comment presenters, taking callbacks from the black list, favor cache, delete dialog
 * and report flows, plus item actions and view clicks. Every method only forwards its arguments,
 * tagged with its own numeric id, to the static $ic interceptor. With $ic null, each callback does
 * nothing and submitReport returns false. Subclasses get these defaults unless they override them.
 */
package com.baidu.haokan.app.feature.comment.base;

import android.view.View;

import com.baidu.haokan.app.feature.comment.base.action.CommentBlackList;
import com.baidu.haokan.app.feature.comment.base.action.CommentFavorCache;
import com.baidu.haokan.app.feature.comment.base.action.CommentReportPresenter;
import com.baidu.haokan.app.feature.comment.base.action.DeleteDialog;
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.video.detail.comment.report.CommentReporter;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportBean;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.ArrayList;

public abstract class BaseCommentPresenter implements CommentBlackList.BlackListListener, CommentFavorCache.FavorListener, DeleteDialog.DeleteListener, CommentReportPresenter.ReportCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public BaseCommentPresenter() {
        // When $ic is set, invokeUnInit fills the InitContext. The interceptor receives this
        // instance and runs invokeInitBody only if bit 1 of context.flag is set. With $ic null,
        // construction adds nothing beyond Object.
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

    @Override
    public void onReplyDeleted(CommentOperationEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null) {
            return;
        }
        // The interceptor's result is ignored here and in the other void callbacks, and with $ic
        // null there is no fallback body, so the deletion goes unhandled.
        interceptable.invokeL(1048576, this, entity);
    }

    @Override
    public void onBlackListed(CommentOperationEntity entity, boolean add) {
        Interceptable interceptable = $ic;
        if (interceptable == null) {
            return;
        }
        interceptable.invokeLZ(1048577, this, entity, add);
    }

    @Override
    public void onFavorFailed(DetailComment comment, String reqId) {
        Interceptable interceptable = $ic;
        if (interceptable == null) {
            return;
        }
        interceptable.invokeLL(1048578, this, comment, reqId);
    }

    @Override
    public void onBlackListFailed(String uid, CommentOperationEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null) {
            return;
        }
        interceptable.invokeLL(1048579, this, uid, entity);
    }

    public void onCommentItemAction(String action, DetailComment comment, int pos) {
        Interceptable interceptable = $ic;
        if (interceptable == null) {
            return;
        }
        // pos travels as a primitive int, which is why the LLI form of invoke is used.
        interceptable.invokeLLI(1048580, this, action, comment, pos);
    }

    @Override
    public boolean submitReport(ArrayList<ReportBean> reasons, String tagId, String categoryId, CommentReporter reporter) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A null InterceptResult means the call was not taken, so the method falls through to
            // false. Otherwise its booleanValue is the answer, meaning a report counts as
            // submitted only when an interceptor says so.
            InterceptResult invokeLLLL = interceptable.invokeLLLL(1048581, this, reasons, tagId, categoryId, reporter);
            if (invokeLLLL != null) {
                return invokeLLLL.booleanValue;
            }
        }
        return false;
    }

    public void onCommentViewClick(View view, DetailComment comment, int pos) {
        Interceptable interceptable = $ic;
        if (interceptable == null) {
            return;
        }
        // As with onCommentItemAction, nothing happens for the click unless $ic is set.
        interceptable.invokeLLI(1048582, this, view, comment, pos);
    }
}
