/*
 * Runnable that ends a share. It first reports result code 1 with an empty message to the captured
 * listener, if one was given. It then calls ShareManager.shareComplete with false for the captured
 * context and entity.
 */
package com.baidu.haokan.external.share;

import android.content.Context;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class ShareManager$26 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ShareManager.OnShareResultListener val$listener;
    public Context val$context;
    public ShareEntity val$entity;

    public ShareManager$26(ShareManager.OnShareResultListener onShareResultListener, Context context, ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        // Titan hotfix hook: a patch may take over the constructor body
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] args = new Object[3];
            initContext.initArgs = args;
            args[0] = onShareResultListener;
            args[1] = context;
            args[2] = shareEntity;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.val$listener = onShareResultListener;
        this.val$context = context;
        this.val$entity = shareEntity;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        // A non-null result from invokeV means the hook took over run, so neither the listener nor
        // shareComplete is reached.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            ShareManager.OnShareResultListener listener = this.val$listener;
            // A null listener only skips the callback; shareComplete below still runs.
            if (listener != null) {
                listener.onResult(1, "");
            }
            // This runs after the listener, so the listener always sees the result before
            // shareComplete is called.
            ShareManager.shareComplete(this.val$context, this.val$entity, false);
        }
    }
}
