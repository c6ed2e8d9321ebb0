/*
 * After a successful login, opens a PublishHaloSelectDialog for the captured video. It passes the
 * video's vid under the key_vid argument and shows the dialog in the outer ShareManager$2's
 * context. Cancelling the login opens nothing. A set static Interceptable can take over
 * construction or either callback.
 */
package com.baidu.haokan.external.share;

import android.os.Bundle;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.newhaokan.view.halo.dialog.PublishHaloSelectDialog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ShareManager$2$6 implements ILoginListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ShareManager$2 this$0;

    public ShareManager$2$6(ShareManager$2 this$0, VideoEntity val$videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[2];
            initContext.initArgs = initArgs;
            initArgs[0] = this$0;
            initArgs[1] = val$videoEntity;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = this$0;
        // Only vid is read later, at login success, so it reflects the entity as it is then, not
        // at construction.
        this.videoEntity = val$videoEntity;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            PublishHaloSelectDialog publishHaloSelectDialog = new PublishHaloSelectDialog();
            // The arguments are attached before show is called; the bundle holds only the vid, and
            // a null vid is stored as a null string.
            Bundle intent = new Bundle();
            intent.putString("key_vid", videoEntity.vid);
            publishHaloSelectDialog.setArguments(intent);
            // Shown through the outer context, which must be non-null when the login succeeds.
            publishHaloSelectDialog.show(this.this$0.context);
        }
    }

    @Override
    public void onCancel() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
        }
    }

    public VideoEntity videoEntity;
}
