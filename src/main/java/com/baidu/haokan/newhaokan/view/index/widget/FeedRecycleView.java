/*
 * A RecyclerView whose touch handling can be switched off through setLock. While touchLocked is
 * true, onInterceptTouchEvent claims every event so child rows get none, and onTouchEvent then
 * consumes them without passing them to RecyclerView, so no scrolling or flinging starts. With the
 * lock off, both methods defer to RecyclerView. The three constructors only forward to the
 * matching RecyclerView constructor, and each member first offers the call to the static $ic
 * interceptor.
 */
package com.baidu.haokan.newhaokan.view.index.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class FeedRecycleView extends RecyclerView {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Starts false, so a new list scrolls normally until setLock(true) is called.
     */
    public boolean touchLocked = false;

    public FeedRecycleView(Context context) {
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

    public FeedRecycleView(Context context, AttributeSet attributeSet) {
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

    public FeedRecycleView(Context context, AttributeSet attributeSet, int defStyle) {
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

    public void setLock(boolean lock) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048578, this, lock) == null) {
            // The flag is read on every event, so locking mid-gesture stops the list at its next
            // event, and unlocking resumes normal handling at the next one.
            this.touchLocked = lock;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView, android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048577, this, motionEvent)) != null) {
            return invokeL.booleanValue;
        }
        // Returning true without calling super reports the event as handled while RecyclerView
        // never sees it, so no drag, fling or scroll of the list happens.
        if (this.touchLocked) {
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override // androidx.recyclerview.widget.RecyclerView, android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048576, this, motionEvent)) != null) {
            return invokeL.booleanValue;
        }
        // Intercepting routes the gesture to this view's onTouchEvent, where the lock swallows it,
        // instead of to the touched child.
        if (this.touchLocked) {
            return true;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }
}
