/*
 * Handles actions chosen in the "more" share panel for the post. Only the report action does
 * anything: it opens the report page and sends a click log. Every other callback is an empty
 * no-op.
 */
package com.baidu.haokan.app.feature.dynamic;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class DynamicDetailFragment$4 implements ShareManager.VideoActionListener {
	public final DynamicDetailFragment fragment;

	public DynamicDetailFragment$4(DynamicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLikeClicked(VideoEntity entity) {

	}

	@Override
	public void onDislikeClicked(VideoEntity entity) {
	}

	@Override
	public void onCollectClicked(VideoEntity entity) {

	}

	@Override
	public void onDownloadClicked(VideoEntity entity) {

	}

	@Override
    public void onReportClicked(VideoEntity videoEntity) {
		// The entity's vid is passed separately as the id of the item being reported.
		ShareUtils.openReportPage(DynamicDetailFragment.getHostContext(this.fragment), videoEntity, videoEntity.vid);

		//[说明]KPI log
		List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
		// The "videotype" parameter is added only when the entity's tab counts as a detail page or
		// its type is already "long_video"; otherwise it is left out.
		if (VideoDetailLauncher.isDetailPage(videoEntity.videoStatisticsEntity.tab) || "long_video".equals(videoEntity.videoType)) {
			params.add(new AbstractMap.SimpleEntry<>("videotype", "long_video"));
		}
		// The playback source chosen for the entity is sent as the "url" parameter.
		String videoSrc = ClarityUtils.getVideoSrc(videoEntity);
		params.add(new AbstractMap.SimpleEntry<>("url", videoSrc));
		// Sends a "report" click log with a fixed label, the entity's tab and content tag, the
		// "more_zone" position and the vid.
		KPILog.sendClickLog("report", "举报反馈",
				videoEntity.videoStatisticsEntity.tab, videoEntity.contentTag, "more_zone", videoEntity.vid,
				null, params);
    }

    @Override
    public void onShareToolResult(VideoEntity videoEntity, String s) {

    }

    @Override
    public void onSharePlatformSelected(VideoEntity videoEntity, String s) {

    }

    @Override
    public void onFollowStateChanged(VideoEntity videoEntity, boolean value) {

    }

    @Override
    public void onMoreClicked(VideoEntity videoEntity) {

    }

    @Override
    public void onPlayClicked(VideoEntity videoEntity) {

    }

    @Override
    public void onFavoriteClicked(VideoEntity entity) {

    }

    @Override
    public void onRefreshClicked(VideoEntity entity) {

    }

    @Override
    public void onShareCountUpdated(VideoEntity videoEntity) {

    }

    @Override
    public void onCommentClicked(VideoEntity videoEntity) {

    }
}
