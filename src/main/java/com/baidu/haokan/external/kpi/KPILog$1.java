/*
 * Builds and sends one "read" play event for a video from a StatisticsEntity and its VideoEntity,
 * wrapped as a Runnable that holds both. run fills one JSONObject field by field: list position,
 * tags, source and type data, Baijiahao-only fields, play mode, window mode, live category and
 * client info. It then passes the object to KpiReporter.reportPlay. Later puts replace earlier
 * values for the same key, so the order of the branches decides the final videotype, relate and
 * tab. A JSONException stops the filling, but the partial object is still reported.
 */
package com.baidu.haokan.external.kpi;

import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.video.StatisticsEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowLogHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.external.kpi.businessutil.DeviceTouchStats;
import com.baidu.haokan.stats.KpiReporter;
import com.baidu.rm.utils.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class KPILog$1 implements Runnable {
	public final StatisticsEntity statisticsEntity;
	public final VideoEntity videoEntity;

	public KPILog$1(StatisticsEntity statisticsEntity, VideoEntity videoEntity) {
		this.statisticsEntity = statisticsEntity;
		this.videoEntity = videoEntity;
	}

	@Override
	public void run() {
		JSONObject object = new JSONObject();
		try {
			object.put("lid", statisticsEntity.srchid);
			object.put("k", "read");
			object.put("tab", statisticsEntity.tab);
			
			//记录tag时，记录点击之前的tag
			if (!TextUtils.isEmpty(statisticsEntity.preTag)) {
				// preTag is preferred so the tag names the place the click came from; the current
				// tag is the fallback.
				object.put("tag", statisticsEntity.preTag);
			} else {
				object.put("tag", statisticsEntity.tag);
			}
			
			//没有vid时，带上视频链接
			if (TextUtils.isEmpty(statisticsEntity.vid)) {
				// The encoded url is sent only when there is no vid to identify the video.
				object.put("url", UrlUtils.encodeUrl(statisticsEntity.url));
			} 
			object.put("author", statisticsEntity.author);
			
			// For paid column videos, checked on the VideoEntity's template, type carries the
			// statistics tplName instead of the type field.
			if ("pay_column_video".equals(videoEntity.tplName)) {//如果是付费 type 上报tplname
				object.put("type", statisticsEntity.tplName);
			} else {
				object.put("type", statisticsEntity.type);
			}

			object.put("style", statisticsEntity.style);
			object.put("source", statisticsEntity.source);
			object.put("ishand", statisticsEntity.ishand);
			object.put("entry", statisticsEntity.preTab);
			object.put("vtime", statisticsEntity.duration);
			
			// For related videos the index is the VideoEntity's related position plus one, so
			// position 0 becomes 1; otherwise pos is used as is.
			if (TextUtils.equals("1", statisticsEntity.relate)) {
			    //相关视频情况下
				object.put("index", videoEntity.mRelateItemPosition + 1);
			} else {
				object.put("index", statisticsEntity.pos);
			}
			
			object.put("postindex", statisticsEntity.postindex);
			KPILog.setKeyValue(object,"query", statisticsEntity.query);
			object.put("rec_type", statisticsEntity.recType);
			object.put("vid", statisticsEntity.vid);
			object.put("original", statisticsEntity.original);
			object.put("tplname", statisticsEntity.tplName);
			KPILog.setKeyValue(object, "relate", statisticsEntity.relate);
			object.put("is_fullscreen", statisticsEntity.isFullScreen);
			KPILog.setKeyValue(object, "videotype", statisticsEntity.videoType);
			KPILog.setKeyValue(object, "resource", statisticsEntity.resource);
			KPILog.setKeyValue(object,"from",statisticsEntity.from);
			// mixLiveType 3 rewrites videotype as "yylive" and adds hdid; any other type rewrites
			// videotype with the same videoType.
			if (statisticsEntity.mixLiveType == 3) {
				KPILog.setKeyValue(object, "videotype", "yylive");
				KPILog.setKeyValue(object, "hdid", com.yy.a.a_2.lB(Application.get()));
			} else {
				KPILog.setKeyValue(object, "videotype", statisticsEntity.videoType);
			}
			KPILog.setKeyValue(object,"refresh_timestamp_ms", statisticsEntity.refreshTimeStampMs);
			//过程数据
			if (!TextUtils.isEmpty(statisticsEntity.onlyId)) {
				object.put("only_id", statisticsEntity.onlyId);
			}
			if (!TextUtils.isEmpty(statisticsEntity.slidPos)) {
				object.put("pos", statisticsEntity.slidPos);
			}
			if (!TextUtils.isEmpty(statisticsEntity.fromVid)) {
				object.put("from_vid", statisticsEntity.fromVid);
			}
			object.put("recommend_auto", statisticsEntity.recommendAuto);
			object.put("is_recommend", statisticsEntity.recommendAuto);
			if (!TextUtils.isEmpty(statisticsEntity.distingType)) {
				object.put("disting_type", statisticsEntity.distingType);
			}
			KPILog.setKeyValue(object, "is_followed", statisticsEntity.is_followed ? "1" : "0");

			// Baijiahao videos get is_bjh 1, a fixed set of constant fields, and the per-video
			// account, title, short url, time, ctk and pvid. Other videos get only is_bjh 0.
			if (!statisticsEntity.isBjhVideo) {
			    //站内视频
				object.put("is_bjh", 0);
			} else {
			    //百家号
				object.put("is_bjh", 1);
				object.put("distribute_id", 24);
				object.put("traffic_type", 1);
				object.put("media_id", "YOUR_MEDIA_ID");
				object.put("page_type", 1);
				object.put("content_account_type", 1);
				object.put("content_platform_id", 3);
				object.put("stay_time", 0);
				object.put("log_type", 1);
				object.put("content_account_id", statisticsEntity.contentAccountId);
				object.put("content_title", statisticsEntity.title);
				object.put("video_short_url", statisticsEntity.videoShortUrl);
				object.put("dtime", statisticsEntity.dtime);
				object.put("ctk", statisticsEntity.ctk);
				object.put("pv_id", statisticsEntity.pvid);
			}
			if (statisticsEntity.isAutoStartPlay) {
				object.put("is_auto", "1");
			} else {
				object.put("is_auto", "0");
			}
			object.put("is_pay", statisticsEntity.is_pay_column ? "1" : "0");
			KPILog.setKeyValue(object, "modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");
			KPILog.setKeyValue(object, "ext", statisticsEntity.logExt);
			KPILog.setKeyValue(object, "name", statisticsEntity.name);
			KPILog.setKeyValue(object, "album_id", statisticsEntity.collectionId);
			KPILog.setKeyValue(object, "album_type", statisticsEntity.contentType);
			if (statisticsEntity != null && statisticsEntity.isFeedDoubleColumn) {
				KPILog.setKeyValue(object, "is_double", "1");
			} else {
				KPILog.setKeyValue(object, "is_double", "0");
			}

			//小窗或画中画播放
            if(HkVideoView.isBackPlayMode() || PictureInPictureUtils.isInPipMode()) {
                if (HkVideoView.isBackPlayMode()) {
                    //小窗播放
                    object.put("windows_type", "small_windows");
                } else {
                    //系统级小窗（画中画）
                    object.put("windows_type", "picture_in_picture");
                }

                // is_outside is "1" when either the small-window or the PiP start flag in
                // SmallWindowLogHelper is set.
                if(SmallWindowLogHelper.isSmallWindowStarted || SmallWindowLogHelper.isPipStarted) {
                    //app内转出
                    object.put("is_outside", "1");
                } else {
                    //app外播放或者app内直接播放
                    object.put("is_outside", "0");
                }
            }
			
			// A non-null live category adds livetype and turns videotype into "live". The
			// exception is mixLiveType 3, which keeps "yylive".
			if (VideoTypeUtils.mapLiveCategory(statisticsEntity.liveFrom) != null) {
				object.put("livetype", VideoTypeUtils.mapLiveCategory(statisticsEntity.liveFrom));
				if (statisticsEntity.mixLiveType != 3) {
                    object.put("videotype", "live");
				}
			}
			
			// results_label is sent only for the search results tab.
			if ("searchresults".equals(statisticsEntity.tab)) {
				object.put("results_label", statisticsEntity.resultsLabel);
			}
			
			//全屏相关视频
			if (statisticsEntity != null && statisticsEntity.isFullscreenRelate) {
				object.put("relate", "1");
				object.put("tab", "fullscreen");
			}

			//客户端扩展数据
			DeviceTouchStats.fillClientInfo(object, videoEntity);
		} catch (JSONException e) {

		}
		// Runs after the try, so a partly filled object is still reported when a put fails.
		KpiReporter.reportPlay(object);
	}

}
