/*
 * Handles the dislike menu for one video. When tags are confirmed, it submits them with
 * ShareUtils.submitDislike, shows the reduce_recommend toast, and reports code 9 to the owner's
 * listener if one is set. Confirmed DislikeItem lists are ignored.
 */
package com.baidu.haokan.external.share;

import com.baidu.fc.sdk.view.dislike.DislikeItem;
import com.baidu.haokan.app.feature.dislike.DisLikeEntity;
import com.baidu.haokan.app.feature.dislike.DislikeMenu;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import java.util.List;

public class ShareManager$7$2 implements DislikeMenu.DislikeCallback {
    // Titan hotfix interceptor; when set, a patch may take over the bodies below
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Provides the context for the toast and the optional listener for code 9.
     */
    public ShareManager$7 owner;
    public VideoEntity videoEntity;

    /**
     * A patch that sets bit 1 of the flag takes over construction, and owner and videoEntity stay
     * null.
     */
    public ShareManager$7$2(ShareManager$7 owner, VideoEntity videoEntity2) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            initContext.initArgs = args;
            args[0] = owner;
            args[1] = videoEntity2;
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
        this.videoEntity = videoEntity2;
    }

    @Override
    public void onItemsConfirmed(List<DislikeItem> list) {
        Interceptable interceptable = $ic;
        // With no interceptor or a null return, the item list is dropped; only tags trigger any
        // action.
        if (interceptable == null || interceptable.invokeL(1048577, this, list) == null) {
            return;
        }
    }

    @Override
    public void onTagsConfirmed(List<DisLikeEntity> tags) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, tags) == null) {
            // The tags list is passed on as received. The toast and listener call come after the
            // submission.
            ShareUtils.submitDislike(this.videoEntity, tags);
            MToast.showToastMessage(this.owner.context.getResources().getString(R.string.reduce_recommend));
            if (this.owner.listener != null) {
                // Code 9 follows on from the 1 to 8 range that ShareManager$6 reports for share
                // channels.
                this.owner.listener.onShareSelected(9);
            }
        }
    }
}
