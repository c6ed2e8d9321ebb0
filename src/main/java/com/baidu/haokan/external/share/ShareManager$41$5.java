/*
 * Sends a share-result log entry tagged with the string resource sharetoqqzone. The enclosing
 * ShareManager$41 supplies source, context, video tag and share mode; this listener adds its
 * captured ShareEntity and errType, and ShareManager.sendShareResultLog does the logging. A
 * non-null result from the $ic hook on invokeIL replaces the logging body.
 */
package com.baidu.haokan.external.share;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class ShareManager$41$5 implements ShareManager.OnShareResultListener {
    // Titan hotfix hook; when set it may take over the calls below.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ShareEntity val$shareEntity;
    public ShareManager$41 this$0;

    public ShareManager$41$5(ShareManager$41 this$0, ShareEntity shareEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[2];
            context.initArgs = initArgs;
            initArgs[0] = this$0;
            initArgs[1] = shareEntity;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int initFlags = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        // Set only on the normal path; the hook path leaves them null.
        this.this$0 = this$0;
        this.val$shareEntity = shareEntity;
    }

    @Override
    public void onResult(int errType, String errTip) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeIL(1048576, this, errType, errTip) == null) {
            // Apart from the resource id, this call is the same as in the other ShareManager$41
            // result listeners shown here.
            ShareManager.sendShareResultLog(this.this$0.val$source, errType, this.this$0.val$context, this.this$0.val$videoTag, this.this$0.val$shareMode, this.val$shareEntity, this.this$0.val$context.getString(R.string.sharetoqqzone));
            return;
        }
    }
}
