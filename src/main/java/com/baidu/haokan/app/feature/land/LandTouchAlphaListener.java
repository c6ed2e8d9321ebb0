/*
 * Dims any view it is attached to while the view is being touched, giving it a pressed look. The
 * body returns false, so the touch is not consumed and the view's own click handling still runs.
 */
package com.baidu.haokan.app.feature.land;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class LandTouchAlphaListener implements View.OnTouchListener {
    public static /* synthetic */ Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;
    public /* synthetic */ MiniDetailPage page;

    public LandTouchAlphaListener(MiniDetailPage detailPage) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] array = new Object[1];
            array[0] = detailPage;
            newInitContext.initArgs = array;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.page = detailPage;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // When the interceptor returns a result, that result is the return value and the alpha
            // change is skipped.
            InterceptResult onTouch = interceptable.invokeLL(1048576, this, view, motionEvent);
            if (onTouch != null) {
                return onTouch.booleanValue;
            }
        }
        // Action 0 is ACTION_DOWN and dims the view to 60% opacity. Actions 1 (ACTION_UP) and 3
        // (ACTION_CANCEL) restore full opacity, so a gesture that ends in a cancel does not leave
        // the view dim. Moves and other actions leave alpha unchanged.
        if (motionEvent.getAction() == 0) {
            view.setAlpha(0.6f);
        } else if (motionEvent.getAction() == 1 || motionEvent.getAction() == 3) {
            view.setAlpha(1.0f);
        }
        // Returning false leaves the event unconsumed, so click listeners on the view still fire.
        return false;
    }
}
