/*
 * Reacts to the outcome of adding or removing one video as a favorite. On success it builds a
 * FeedVideoInfo for the video, sets type 8 when state is true or 9 when false, and shows a toast.
 * It then posts the info on the default EventBus inside a TabParamBuilder of type 10012 and,
 * outside the two works modes, sends a collection log. On failure it only shows an add-failure or
 * remove-failure toast. The outer ShareManager$2 supplies fromPage, context and shareMode.
 */
package com.baidu.haokan.external.share;

import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.collection.FavoriteSync;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

public class ShareManager$2$1 implements FavoriteSync.SyncCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ShareManager$2 this$0;

    public ShareManager$2$1(ShareManager$2 this$0, VideoEntity val$videoEntity, boolean val$state, String val$key) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[4];
            initContext.initArgs = initArgs;
            initArgs[0] = this$0;
            initArgs[1] = val$videoEntity;
            initArgs[2] = val$state;
            initArgs[3] = val$key;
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
        this.videoEntity = val$videoEntity;
        // state true means an add and false a removal; it selects both the toast text and the
        // FeedVideoInfo type.
        this.state = val$state;
        this.key = val$key;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            FeedVideoInfo feedVideoInfo = new FeedVideoInfo();
            feedVideoInfo.setUrl(videoEntity.url);
            feedVideoInfo.setVid(videoEntity.vid);
            feedVideoInfo.setRefresh(false);
            // The title is set only when fromPage is exactly "feed"; the isEmpty test also keeps a
            // null fromPage away from equals.
            if (!TextUtils.isEmpty(this.this$0.fromPage) && this.this$0.fromPage.equals("feed")) {
                feedVideoInfo.setTitle("feed");
            }

            if (state) {
                feedVideoInfo.setType(8);
                // An add from the feed shows no toast, while a removal shows one from any page.
                if (!"feed".equals(this.this$0.fromPage)) {
                    MToast.showToastMessage(this.this$0.context.getResources().getString(R.string.add_collection_text));
                }
            } else {
                MToast.showToastMessage(this.this$0.context.getResources().getString(R.string.del_collection_text));
                feedVideoInfo.setType(9);
            }
            // Posted after the type is set, so subscribers always receive 8 or 9 along with the
            // url and vid.
            EventBus.getDefault().post(new TabParamBuilder().setObj(feedVideoInfo).setType(10012));
            // The log is skipped in MODE_WORKS_DELETE and MODE_WORKS_COLLECT. key comes from the
            // caller and "more_zone" is a fixed source, and videoStatisticsEntity must be non-null
            // here.
            if (this.this$0.shareMode != ShareMorePopupView.MODE_WORKS_DELETE && this.this$0.shareMode != ShareMorePopupView.MODE_WORKS_COLLECT) {
                KPILog.sendCollectionLog(this.key, videoEntity.videoStatisticsEntity.tab, videoEntity.contentTag, videoEntity.vid, videoEntity.url, videoEntity.videoType, "more_zone", videoEntity.itemPosition);
            }
        }
    }

    @Override
    public void onFailure() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            if (state) {
                // Failure reads strings from the Application rather than the outer context, and it
                // posts no event and sends no log.
                MToast.showToastMessage(Application.get().getResources().getString(R.string.add_collection_fail_text));
            } else {
                MToast.showToastMessage(Application.get().getResources().getString(R.string.del_collection_fail_text));
            }
        }
    }

    public VideoEntity videoEntity;
    public boolean state;
    public String key;
}
