/*
 * A pull-to-refresh layout built on the library's classic frame that honours
 * requestDisallowInterceptTouchEvent from its children. When a child asks not to be intercepted,
 * dispatchTouchEvent routes events through dispatchTouchEventSupper instead of the parent class's
 * dispatchTouchEvent override. The flag is recorded by the requestDisallowInterceptTouchEvent
 * override and cleared at each finger lift, when disableWhenHorizontalMove(true) is also called,
 * so the next gesture starts with normal pull handling.
 */
package com.baidu.haokan.newhaokan.view.index.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class FixScrollerPtrFrameLayout extends PtrClassicFrameLayout {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Mirrors the last value passed to requestDisallowInterceptTouchEvent on this layout,
     * including the reset made in dispatchTouchEvent.
     */
    public boolean disallowIntercept = false;

    public FixScrollerPtrFrameLayout(Context context) {
        super(context);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{context};
            interceptable.invokeUnInit(65536, newInitContext);
            if ((newInitContext.flag & 1) != 0) {
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
            }
        }
    }

    public FixScrollerPtrFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{context, attributeSet};
            interceptable.invokeUnInit(65537, newInitContext);
            if ((newInitContext.flag & 1) != 0) {
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65537, newInitContext);
            }
        }
    }

    public FixScrollerPtrFrameLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{context, attributeSet, defStyle};
            interceptable.invokeUnInit(65538, newInitContext);
            if ((newInitContext.flag & 1) != 0) {
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65538, newInitContext);
            }
        }
    }

    @Override // android.view.ViewGroup
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048577, this, disallow) == null) {
            this.disallowIntercept = disallow;
            // Forwarding keeps the standard ViewGroup behaviour, which also passes the request on
            // up to this layout's own parent.
            super.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override // in.srain.cube.views.ptr.PtrFrameLayout, android.view.ViewGroup, android.view.View
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048576, this, motionEvent)) != null) {
            return invokeL.booleanValue;
        }
        // Action 1 is MotionEvent.ACTION_UP. Because the reset comes before the flag check below,
        // the lift itself goes through super.dispatchTouchEvent. For example, a child scrolling
        // sideways sets the flag on a move, the later moves take the supper path, and the up event
        // clears the flag and takes the super path.
        if (motionEvent.getAction() == 1) {
            requestDisallowInterceptTouchEvent(false);
            disableWhenHorizontalMove(true);
        }
        // While set, events bypass the parent class's pull-to-refresh dispatch override, so a
        // child that has claimed the gesture keeps receiving it without the pull logic seeing
        // those events.
        if (this.disallowIntercept) {
            return dispatchTouchEventSupper(motionEvent);
        }
        return super.dispatchTouchEvent(motionEvent);
    }
}
