/*
 * Click listener for a halo entry that opens a half-screen halo list for the captured feed state.
 * Fast repeat taps are dropped using ImageUtils2.isFastDoubleClick. Any other click sends a click
 * log through the holder, then parses the feed state's extra JSON into halo list data. It builds a
 * HaloHalfScreenListFragment from that data, the video id and the type_guangquan tag, and shows it
 * on the holder's fragment manager.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import android.view.View;

import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.newhaokan.logic.feed.VideoFeedState;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloListEntity;
import com.baidu.haokan.newhaokan.view.halo.fragment.HaloHalfScreenListFragment;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexShortVideoViewHolderV4Plus$14 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexShortVideoViewHolderV4Plus holder;
    public VideoFeedState val$feedState;

    public IndexShortVideoViewHolderV4Plus$14(IndexShortVideoViewHolderV4Plus indexShortVideoViewHolderV4Plus, VideoFeedState videoFeedState) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{indexShortVideoViewHolderV4Plus, videoFeedState};
            interceptable.invokeUnInit(65536, newInitContext);
            int i2 = newInitContext.flag;
            if ((i2 & 1) != 0) {
                int i3 = i2 & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.holder = indexShortVideoViewHolderV4Plus;
        this.val$feedState = videoFeedState;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view2) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, view2) == null) {
            // Returning before the log means a double tap neither logs twice nor opens the list
            // twice.
            if (ImageUtils2.isFastDoubleClick()) {
                return;
            }
            // The log is sent before parsing and showing, so it is recorded even if opening the
            // list does not complete.
            IndexShortVideoViewHolderV4Plus.sendHaloEntryLog(this.holder, "click", this.val$feedState);
            HaloHalfScreenListFragment.newInstance(HaloListEntity.parseHaloListData(this.val$feedState.getExtraJson()), this.val$feedState.getVid(), "type_guangquan").show(IndexShortVideoViewHolderV4Plus.getFragmentManager(this.holder));
        }
    }
}
