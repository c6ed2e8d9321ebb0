/*
 * Forwards share-menu events from a ShareMorePopupView to a captured HideListener, but only when
 * that listener also implements ShareActionListener; otherwise onShowTip and onMenuAction are
 * dropped. hide() does nothing beyond offering the call to the hook, so hide requests are not
 * passed on to the captured listener. Each method consults $ic first, using invokeV, invokeIL or
 * invokeI to match its parameters, and runs its own body only when no hook is set or the hook
 * returns null.
 */
package com.baidu.haokan.external.share;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class ShareManager$40 implements ShareMorePopupView.ShareActionListener {
    // Titan hotfix hook; when set it may take over the calls below.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ShareMorePopupView.HideListener val$hideListener;

    public ShareManager$40(ShareMorePopupView.HideListener hideListener) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = hideListener;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int initFlags = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        // Stays null if the hook handled construction.
        this.val$hideListener = hideListener;
    }

    @Override
    public void hide() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            return;
        }
    }

    @Override
    public void onShowTip(int errType, String errTip) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeIL(1048578, this, errType, errTip) == null) {
            // instanceof is false for null, so with no listener or a plain HideListener the tip is
            // ignored; errType and errTip are passed through unchanged.
            if (this.val$hideListener instanceof ShareMorePopupView.ShareActionListener) {
                ((ShareMorePopupView.ShareActionListener) this.val$hideListener).onShowTip(errType, errTip);
            }
            return;
        }
    }

    @Override
    public void onMenuAction(int action) {
        Interceptable interceptable = $ic;
        // The hook is given the int action directly through invokeI.
        if (interceptable == null || interceptable.invokeI(1048577, this, action) == null) {
            // Same narrowing check as onShowTip; the action code reaches the listener untouched.
            if (this.val$hideListener instanceof ShareMorePopupView.ShareActionListener) {
                ((ShareMorePopupView.ShareActionListener) this.val$hideListener).onMenuAction(action);
            }
            return;
        }
    }
}
