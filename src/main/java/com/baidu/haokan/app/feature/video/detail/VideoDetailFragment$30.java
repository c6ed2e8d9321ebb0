/*
 * Handles the response to a request for more videos on the detail page. On success it parses the
 * JSON into a video list with a parser configured from the fragment's type and current video, and
 * then queues the results and appends them. On either outcome it first sets the fragment's
 * no-more-data flag back to false.
 */
package com.baidu.haokan.app.feature.video.detail;

import com.baidu.haokan.app.feature.video.VideoListParser;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.List;

import org.json.JSONObject;

public class VideoDetailFragment$30 implements JsonListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailFragment detailFragment;

    public VideoDetailFragment$30(VideoDetailFragment videoDetailFragment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // a hotfix patch may take over the constructor body
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = videoDetailFragment;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.detailFragment = videoDetailFragment;
    }

    @Override // com.baidu.haokan.net.api.JsonListener
    public void onLoad(JSONObject json) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, json) == null) {
            // The flag is reset before parsing and in onFailed as well, so it is cleared whether
            // the load succeeds or fails.
            VideoDetailFragment.setNoMoreData(this.detailFragment, false);
            // The content tag comes from the current video, or is "" when there is none; the
            // detail page is chosen from the fragment's type by getDetailPageOrDefault.
            VideoListParser videoListParser = new VideoListParser(VideoDetailLauncher.getDetailPageOrDefault(VideoDetailFragment.getType(this.detailFragment)), VideoDetailFragment.getCurrentVideo(this.detailFragment) != null ? VideoDetailFragment.getCurrentVideo(this.detailFragment).contentTag : "");
            List list = videoListParser.parseVideoList(json.toString()).array;
            // Videos are queued only when the fragment allows appending and the parsed list is
            // non-empty; addAll puts them into the pending list first, and appendPendingVideos
            // then takes them from there.
            if (VideoDetailFragment.canAppendVideos(this.detailFragment) && list.size() > 0) {
                VideoDetailFragment.getPendingVideos(this.detailFragment).addAll(list);
                VideoDetailFragment.appendPendingVideos(this.detailFragment);
            }
        }
    }

    @Override // com.baidu.haokan.net.api.JsonListener
    public void onFailed(String msg) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, msg) == null) {
            VideoDetailFragment.setNoMoreData(this.detailFragment, false);
        }
    }
}
