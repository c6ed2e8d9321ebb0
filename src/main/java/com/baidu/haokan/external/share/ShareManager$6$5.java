/*
 * Logs the result of a QQ Zone share. ShareManager$6.onQZoneShare passes this listener to
 * ShareManager.shareToQZone. When the share reports back, onResult sends the status to
 * ShareManager.sendShareResultLog, along with this entity and the owner's video, context, source
 * and logging flag.
 */
package com.baidu.haokan.external.share;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class ShareManager$6$5 implements ShareManager.OnShareResultListener {
    // Titan hotfix interceptor; when set, a patch may take over the bodies below
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Supplies videoEntity, context, from and needLog to onResult; it is dereferenced without a
     * null check, so it must be set before the callback fires.
     */
    public ShareManager$6 owner;
    public ShareEntity shareEntity;

    /**
     * If the interceptor sets bit 1 of the returned flag, the patched constructor runs instead and
     * owner and shareEntity are left unassigned.
     */
    public ShareManager$6$5(ShareManager$6 owner, ShareEntity shareEntity2) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            initContext.initArgs = args;
            args[0] = owner;
            args[1] = shareEntity2;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.owner = owner;
        this.shareEntity = shareEntity2;
    }

    @Override
    public void onResult(int status, String message) {
        Interceptable interceptable = $ic;
        // The local body runs only when no interceptor is installed or the interceptor returns
        // null. The message argument is not used.
        if (interceptable == null || interceptable.invokeIL(1048576, this, status, message) == null) {
            // The channel label comes from the sharetoqqzone resource, looked up through the
            // owner's context when the result arrives.
            ShareManager.sendShareResultLog(this.owner.videoEntity, status, this.owner.context, this.owner.from, this.owner.needLog, this.shareEntity, this.owner.context.getString(R.string.sharetoqqzone));
        }
    }
}
