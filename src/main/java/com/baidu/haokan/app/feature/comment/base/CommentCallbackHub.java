package com.baidu.haokan.app.feature.comment.base;

import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * Hooks around a comment author's follow change, and the comment state change. Every call only forwards to $ic, so
 * with $ic null no listener is kept and state changes reach nobody.
 */
public abstract class CommentCallbackHub {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * If bit 1 of the flag from $ic is set, $ic runs the init body with this as receiver and
     * construction ends early.
     */
    public CommentCallbackHub() {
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

    /** Told before a comment author's follow state changes (the detail view then updates itself). */
    public void beforeSubscribeChanged(SubscribeEventHelper.SubscribeEvent listener) {
        Interceptable interceptable = $ic;
        if (interceptable == null) {
            return;
        }
        interceptable.invokeL(1048576, this, listener);
    }

    public void onCommentStateChanged(boolean isSupport, DetailComment comment) {
        Interceptable interceptable = $ic;
        if (interceptable == null) {
            return;
        }
        // The flag goes first and the comment second, matching the ZL argument order of invokeZL.
        interceptable.invokeZL(1048577, this, isSupport, comment);
    }

    /** Told once the detail view has applied a follow state change. */
    public void onAuthorSubscribe(SubscribeEventHelper.SubscribeEvent listener) {
        Interceptable interceptable = $ic;
        if (interceptable == null) {
            return;
        }
        interceptable.invokeL(1048578, this, listener);
    }
}
