/*
 * Handles a tap on an item in the fragment's paid-column list by switching playback to that item.
 * It looks up the tapped vid's index in the column. Only when that index differs from the current
 * position does it prepare the player for a switch, store the new position, rebuild the fragment's
 * video entity from the column items, post a video event and send a click log.
 */
package com.baidu.haokan.app.feature.video.detail;

import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ColumnItemClick implements PayColumnCallbacks.ColumnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailFragment fragment;

    public ColumnItemClick(VideoDetailFragment fragment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{fragment};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(SpecialVideoItem item) {
        Interceptable interceptable = $ic;
        // Nothing happens without column info or an item, since the index lookup and the entity
        // rebuild both read them.
        if ((interceptable == null || interceptable.invokeL(1048576, this, item) == null) && this.fragment.getCollectionInfo() != null && item != null) {
            int currentPosition = VideoDetailFragment.getColumnIndex2(this.fragment, item.getVid());
            // Tapping the item that is already current is ignored, so the playing video is not
            // reloaded.
            if (VideoDetailFragment.getCurrentPosition2(this.fragment) != currentPosition) {
                if (this.fragment.mVideoView != null) {
                    this.fragment.mVideoView.prepareSwitch();
                }
                // The position must be stored before the rebuild, because special2VideoEntity is
                // passed the value read back from the fragment.
                VideoDetailFragment.setCurrentPosition(this.fragment, currentPosition);
                VideoDetailFragment.getVideoEntity3(this.fragment).special2VideoEntity(this.fragment.getCollectionInfo().getItems(), VideoDetailFragment.getCurrentPosition2(this.fragment), this.fragment.getCollectionInfo().getStatus(), this.fragment.getCollectionInfo().getColumnExtra());
                VideoDetailLauncher.postVideoEvent(this.fragment.getActivity(), VideoDetailFragment.getVideoEntity3(this.fragment), this.fragment.hashCode(), true);
                // The log reports a one-based position, so index 0 is sent as 1.
                KPILog.sendPayColumnClickLog(VideoDetailFragment.getVideoEntity3(this.fragment).author, item.getDuration(), currentPosition + 1, item.getVid(), VideoDetailFragment.getVideoEntity3(this.fragment).isCollect, true, VideoDetailFragment.getDetailAdapter(this.fragment).getLogExtra());
            }
        }
    }
}
