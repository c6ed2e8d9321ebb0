/*
 * Widens the touch area of the holder's follow view each time the view this listener is attached
 * to is laid out again. The new bounds arrive through onLayoutChange and are grown on every side
 * by fixed dip amounts. The result is installed as a TouchDelegate on the holder's root view.
 * Before either the constructor or the callback runs its own body, it first offers the call to the
 * static interceptable.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.baidu.rm.utils.DisplayUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class DynamicPicTextViewHolder$1 implements View.OnLayoutChangeListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Owning holder. The callback reads its root view and context through it.
     */
    public DynamicPicTextViewHolder this$0;

    public DynamicPicTextViewHolder$1(DynamicPicTextViewHolder this$0) {
        // Titan hotfix hook: a patch may replace the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{this$0};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            // When the interceptable sets bit 1 of the flag, the patched body runs instead, and
            // this.this$0 is never assigned.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Interceptable interceptable = $ic;
        // A non-null result from the interceptable means a patch handled the call, so no delegate
        // is set. A view keeps only one TouchDelegate, so each layout pass replaces the previous
        // one and the area follows the latest bounds. Example: the bounds are (100, 200, 160,
        // 240), dip2pix returns 60 for 30 and 100 for 50. Tracing the code gives Rect(40, 100,
        // 220, 340), which is 60 px wider on each side and 100 px taller above and below.
        if (interceptable != null && interceptable.invokeCommon(1048576, this, new Object[]{v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom}) != null) {
            return;
        }
        // Enlarge the touch area of the follow view
        this.this$0.mRoot.setTouchDelegate(new TouchDelegate(new Rect(left - DisplayUtils.dip2pix(DynamicPicTextViewHolder.accessContextForLeft(this.this$0), 30), top - DisplayUtils.dip2pix(DynamicPicTextViewHolder.accessContextForTop(this.this$0), 50), right + DisplayUtils.dip2pix(DynamicPicTextViewHolder.accessContextForRight(this.this$0), 30), bottom + DisplayUtils.dip2pix(DynamicPicTextViewHolder.accessContextForBottom(this.this$0), 50)), DynamicPicTextViewHolder.accessFollowView(this.this$0)));
    }
}
