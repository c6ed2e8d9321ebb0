/*
 * Handles the result of a favorite add or remove sync for one video. On success it builds a
 * FeedVideoInfo carrying the video's url and vid, marks it type 8 (state true) or 9 (state false),
 * and posts it on the default EventBus inside a TabParamBuilder of type 10012. On failure it only
 * shows the matching failure toast. The owner's from value decides the title and whether the add
 * toast appears.
 */
package com.baidu.haokan.external.share;

import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.collection.FavoriteSync;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

public class ShareManager$7$1 implements FavoriteSync.SyncCallback {
    // Titan hotfix interceptor; when set, a patch may take over the bodies below
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ShareManager$7 owner;
    /**
     * true selects the add_collection toasts and type 8; false selects the del_collection toasts
     * and type 9.
     */
    public boolean state;
    public VideoEntity videoEntity;

    /**
     * If a patch sets bit 1 of the flag, this constructor's assignments are skipped and all three
     * fields stay unset.
     */
    public ShareManager$7$1(ShareManager$7 owner, VideoEntity videoEntity2, boolean state2) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] args = new Object[3];
            initContext.initArgs = args;
            args[0] = owner;
            args[1] = videoEntity2;
            args[2] = state2;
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
        this.state = state2;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            FeedVideoInfo info = new FeedVideoInfo();
            info.setUrl(this.videoEntity.url);
            info.setVid(this.videoEntity.vid);
            // Example: from equal to "feed" sets the title to "feed". Any other value, including
            // null or empty, leaves the title unset.
            if (!TextUtils.isEmpty(this.owner.from) && this.owner.from.equals("feed")) {
                info.setTitle("feed");
            }
            // Example: state=true with from "feed" gives type 8 and no toast; state=true with any
            // other from also shows add_collection_text. A removal always shows its toast,
            // whatever from is.
            if (this.state) {
                info.setType(8);
                if (!"feed".equals(this.owner.from)) {
                    MToast.showToastMessage(this.owner.context.getResources().getString(R.string.add_collection_text));
                }
            } else {
                MToast.showToastMessage(this.owner.context.getResources().getString(R.string.del_collection_text));
                info.setType(9);
            }
            // Posted after the type is chosen, so subscribers always receive type 8 or 9. The post
            // happens whether or not a toast was shown.
            EventBus.getDefault().post(new TabParamBuilder().setObj(info).setType(10012));
        }
    }

    @Override
    public void onFailure() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // Failure does not post any event. The resources come from the Application instance
            // rather than owner.context.
            if (this.state) {
                MToast.showToastMessage(Application.get().getResources().getString(R.string.add_collection_fail_text));
            } else {
                MToast.showToastMessage(Application.get().getResources().getString(R.string.del_collection_fail_text));
            }
        }
    }
}
