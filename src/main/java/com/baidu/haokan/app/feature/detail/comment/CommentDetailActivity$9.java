/*
 * Opens the comment input of the activity's add-comment view when the bound view is tapped. The
 * listener keeps only the activity reference it was given, and the interceptor hooks can replace
 * either the constructor or the click body.
 */
package com.baidu.haokan.app.feature.detail.comment;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CommentDetailActivity$9 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommentDetailActivity activity;

    public CommentDetailActivity$9(CommentDetailActivity activity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: a patch may take over construction
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{activity};
            interceptable.invokeUnInit(65536, initContext);
            int flags = initContext.flag;
            // If the interceptor sets bit 1, its init body replaces the assignment below and
            // activity stays null here.
            if ((flags & 1) != 0) {
                int extraFlag = flags & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        // Titan hotfix hook: a patch may replace this body
        if (interceptable != null && interceptable.invokeL(1048576, this, view) != null) {
            return;
        }
        // mAddCommentView is read at click time, not at construction, so whatever view the
        // activity holds at that moment gets the call.
        this.activity.mAddCommentView.showInput(true);
    }
}
