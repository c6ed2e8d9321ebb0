/*
 * Touch listener that tells the owning feed whether a finger is moving. ACTION_MOVE (2) calls
 * BbqFeedAct.access$600 with true, and ACTION_UP (1) calls it with false. The local path always
 * returns false, so the touch is not consumed and the view keeps its normal handling.
 */
package com.baidu.haokan.newhaokan.bbq;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class BbqFeedAct$14 implements View.OnTouchListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BbqFeedAct this$0;

    public BbqFeedAct$14(BbqFeedAct act) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = act;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // When bit 1 of the returned flag is set, invokeInitBody replaces the assignment of
            // this$0.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this$0 = act;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(1048576, this, v, event);
            // A non-null InterceptResult replaces the whole local body, and its booleanValue
            // becomes the return value.
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Only these two actions lead to a call. ACTION_DOWN and ACTION_CANCEL send nothing, so
        // false is sent only on ACTION_UP.
        if (event.getAction() == 2) {
            BbqFeedAct.access$600(this$0, true);
        } else if (event.getAction() == 1) {
            BbqFeedAct.access$600(this$0, false);
        }
        return false;
    }
}
