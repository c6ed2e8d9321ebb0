/*
 * Click listener for one feed state. On a click that is not a fast repeat, it calls the holder's
 * openHaloList with the source "click". It then parses halo list data from the feed state's extra
 * JSON and shows it as a half-screen list fragment in the holder's fragment manager, keyed by the
 * video id and the type string type_guangquan.
 */
package com.baidu.haokan.app.feature.video.detail.holder.v5;

import android.view.View;

import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.newhaokan.logic.feed.VideoFeedState;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloListEntity;
import com.baidu.haokan.newhaokan.view.halo.fragment.HaloHalfScreenListFragment;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4Plus$6 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoFeedState val$feedState;
    public VideoDetailShortVideoViewHolderV4Plus this$0;

    public VideoDetailShortVideoViewHolderV4Plus$6(VideoDetailShortVideoViewHolderV4Plus this$0, VideoFeedState videoFeedState) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{this$0, videoFeedState};
            interceptable.invokeUnInit(65536, newInitContext);
            int newInitFlag = newInitContext.flag;
            if ((newInitFlag & 1) != 0) {
                int superFlag = newInitFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
        this.val$feedState = videoFeedState;
    }

    @Override
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        // The default body runs only when no Interceptable is installed or the installed one
        // returns null for this click.
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            // Taps that ImageUtils2 treats as a fast double click are dropped, so a quick burst of
            // taps opens one fragment rather than several.
            if (!ImageUtils2.isFastDoubleClick()) {
                VideoDetailShortVideoViewHolderV4Plus.openHaloList(this.this$0, "click", this.val$feedState);
                // A new fragment is built on each accepted click, and the extra JSON is parsed at
                // click time. The list therefore reflects the feed state when it is tapped, not
                // when the listener was created.
                HaloHalfScreenListFragment.newInstance(HaloListEntity.parseHaloListData(this.val$feedState.getExtraJson()), this.val$feedState.getVid(), "type_guangquan").show(VideoDetailShortVideoViewHolderV4Plus.getFragmentManager(this.this$0));
                return;
            }
            return;
        }
    }
}
