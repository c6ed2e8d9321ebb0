/*
 * Receives the URI produced for a share and chooses how to share. A null URI falls back to
 * ShareManager.normalShare with all four captured values. A real URI goes to
 * ShareManager.shareWeixinTimeline, which gets only the context, the entity's title and the URI.
 * The constructor only stores the values so that onUri can read them later.
 */
package com.baidu.haokan.external.share;

import android.content.Context;
import android.net.Uri;

import com.baidu.haokan.external.share.common.util.uri.ShareCallbacks;
import com.baidu.haokan.external.share.social.core.MediaType;
import com.baidu.rm.utils.LogUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class ShareManager$25 implements ShareCallbacks.UriCallback {
    /**
     * One hook shared by every instance; while it is null, each method runs its own body directly.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ShareManager.OnShareResultListener val$listener;
    public MediaType val$mediaType;
    public Context val$context;
    public ShareEntity val$entity;

    public ShareManager$25(Context context, MediaType mediaType, ShareEntity shareEntity, ShareManager.OnShareResultListener listener) {
        Interceptable interceptable = $ic;
        // Titan hotfix hook: a patch may take over the constructor body
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] args = new Object[4];
            initContext.initArgs = args;
            args[0] = context;
            args[1] = mediaType;
            args[2] = shareEntity;
            args[3] = listener;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            // When bit 1 of the flag is set, the hook runs the constructor body itself and
            // returns, so the assignments below are skipped here.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.val$context = context;
        this.val$mediaType = mediaType;
        this.val$entity = shareEntity;
        this.val$listener = listener;
    }

    @Override
    public void onUri(Uri uri) {
        Interceptable interceptable = $ic;
        // A non-null result from invokeL means the hook handled the call, so the body below is
        // skipped.
        if (interceptable == null || interceptable.invokeL(1048576, this, uri) == null) {
            // The listener and media type are passed on only on this fallback path.
            if (uri == null) {
                LogUtils.d("shareManager", "system ext share uri = null");
                ShareManager.normalShare(this.val$context, this.val$mediaType, this.val$entity, this.val$listener);
                return;
            }
            // val$entity must be non-null here because its title is read directly; the listener
            // gets no callback on this path.
            ShareManager.shareWeixinTimeline(this.val$context, this.val$entity.title, uri);
        }
    }
}
