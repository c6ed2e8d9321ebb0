/*
 * Closes a dialog when the layout of the watched view changes while the device is in landscape.
 * The listener keeps the CustomDialog it was built with. On each layout change it checks the
 * orientation through the CommentDetailView's context.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.view.View;

import com.baidu.haokan.widget.CustomDialog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CommentDetailView$15 implements View.OnLayoutChangeListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CustomDialog val$dialog;
    public CommentDetailView this$0;

    public CommentDetailView$15(CommentDetailView this$0, CustomDialog customDialog) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = this$0;
            args[1] = customDialog;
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
        this.val$dialog = customDialog;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Interceptable interceptable = $ic;
        // invokeCommon receives the nine callback arguments boxed into one array, unlike the typed
        // invoke calls used for shorter signatures.
        if (interceptable == null
                || interceptable.invokeCommon(1048576, this, new Object[]{v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom}) == null) {
            // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE; in portrait the dialog
            // stays open. Layout changes can fire repeatedly, so dismiss may be called more than
            // once on the same inner dialog.
            if (CommentDetailView.getLikeContext(this.this$0).getResources().getConfiguration().orientation == 2) {
                this.val$dialog.dialog.dismiss();
            }
        }
    }
}
