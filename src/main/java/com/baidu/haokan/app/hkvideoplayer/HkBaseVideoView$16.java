/*
 * Handles the result of a favorite add or delete for the video view, where val$state selects the
 * add or the delete messages. On success it flips the entity's videoIsCollect flag and refreshes
 * the collect state on the view. It may show a toast, then posts a FeedVideoInfo describing the
 * change on EventBus with type 10012. On failure it only shows a toast chosen by val$state.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.collection.FavoriteSync;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

public class HkBaseVideoView$16 implements FavoriteSync.SyncCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkBaseVideoView this$0;
    public boolean val$state;

    public HkBaseVideoView$16(HkBaseVideoView view, boolean state) {
        // Titan hot-fix hook: a patch may take over the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] os = new Object[2];
            context.initArgs = os;
            os[0] = view;
            os[1] = state;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this$0 = view;
        val$state = state;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // videoIsCollect is inverted rather than set from val$state, so two successful
            // callbacks bring it back to its first value.
            this$0.mVideoEntity.videoIsCollect = !this$0.mVideoEntity.videoIsCollect;
            FeedVideoInfo info = new FeedVideoInfo();
            info.setUrl(this$0.mVideoEntity.url);
            info.setVid(this$0.mVideoEntity.vid);
            // The title is set to "feed" only when mType is 0; for other types the title is left
            // unset.
            if (this$0.mType == 0) {
                info.setTitle("feed");
            }
            HkBaseVideoView view = this$0;
            // updateCollectState runs after the toggle, so it sees the new value.
            view.updateCollectState(view.mVideoEntity);
            // For an add, the type is 8 and the toast appears only when mType is not 0. For a
            // delete, the toast always appears and the type is 9.
            if (val$state) {
                info.setType(8);
                if (this$0.mType != 0) {
                    MToast.showFullScreenToastMessage(this$0.mContext, this$0.mContext.getResources().getString(R.string.add_collection_text));
                }
            } else {
                MToast.showFullScreenToastMessage(this$0.mContext, this$0.mContext.getResources().getString(R.string.del_collection_text));
                info.setType(9);
            }
            EventBus.getDefault().post(new TabParamBuilder().setObj(info).setType(10012));
            return;
        }
    }

    @Override
    public void onFailure() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            if (val$state) {
                // Failure texts are read from Application.get() resources, whereas the success
                // texts use this$0.mContext.
                MToast.showFullScreenToastMessage(this$0.mContext, Application.get().getResources().getString(R.string.add_collection_fail_text));
            } else {
                MToast.showFullScreenToastMessage(this$0.mContext, Application.get().getResources().getString(R.string.del_collection_fail_text));
            }
            return;
        }
    }
}
