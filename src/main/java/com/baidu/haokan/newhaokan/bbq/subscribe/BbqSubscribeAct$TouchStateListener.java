/*
 * Tracks whether the user is dragging the feed: move events set the activity's dragging flag and
 * up events clear it. The scroll listener reads this flag to decide when to mark the big-screen
 * guide as shown.
 */
package com.baidu.haokan.newhaokan.bbq.subscribe;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class BbqSubscribeAct$TouchStateListener implements View.OnTouchListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqSubscribeAct activity;

    public BbqSubscribeAct$TouchStateListener(BbqSubscribeAct bbqSubscribeAct) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = bbqSubscribeAct;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.activity = bbqSubscribeAct;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        InterceptResult invokeLL;
        Interceptable interceptable = $ic;
        // A non-null interceptor result supplies the return value and skips the flag update.
        if (interceptable != null && (invokeLL = interceptable.invokeLL(1048576, this, view, motionEvent)) != null) {
            return invokeLL.booleanValue;
        }
        // 2 is MotionEvent.ACTION_MOVE and 1 is ACTION_UP. Any other action, including down and
        // cancel, leaves the flag as it was.
        if (motionEvent.getAction() == 2) {
            BbqSubscribeAct.setUserDragging(this.activity, true);
        } else if (motionEvent.getAction() == 1) {
            BbqSubscribeAct.setUserDragging(this.activity, false);
        }
        // Returning false leaves the event unconsumed, so the view still receives it and scrolls
        // normally.
        return false;
    }
}
