/*
 * Represents one video card in the home feed. It wraps a VideoEntity, and a LiveFeedEntity for
 * live cards, and fills them from a server JSON object in initFromData, while copying reporting
 * fields into the inherited mFte record. The second constructor instead builds a card from an
 * existing VideoEntity, copying its fields into the inherited url, vid, tag, mTab and mFte.
 * initFromData reads inherited state (tag, type, tplName, mPreTab, mPreTag, mFte.vsid,
 * mListPosition), so whatever those hold at call time is what lands in the statistics. It can also
 * rewrite the inherited tplName for small-video cards and for live cards under auto play.
 */
package com.baidu.haokan.app.feature.index.entity;

import android.graphics.Color;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.video.ColumnVideoInfoEntity;
import com.baidu.haokan.app.feature.video.SmallVideoCurCoordinateEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntityParser;
import com.baidu.haokan.app.feature.video.VideoH265Entity;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.net.GsonUtil;
import com.baidu.haokan.newhaokan.view.column.model.ColumnDetail;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloPublishEntity;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.videoatlas.entity.AtlasPageInfo;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;
import com.baidu.haokan.widget.shorttolong.ShortToLongEntity;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新首页 Video类
 */
public class VideoDBEntity extends FeedEntity implements Serializable{
	/**
	 * Fixed serial version for Java serialization; changing it makes previously serialized
	 * instances fail to deserialize.
	 */
	public static final long serialVersionUID = 6719493028219038430L;

	/**
	 * Starts as an empty entity that initFromData fills in place; the VideoEntity constructor
	 * replaces it with the caller's object, so both this card and the caller see the same
	 * instance.
	 */
	public VideoEntity vEntity = new VideoEntity();
	/**
	 * Filled only when the parsed vEntity.type equals "live"; otherwise it stays a default
	 * instance.
	 */
	public LiveFeedEntity liveEntity = new LiveFeedEntity();
	public boolean isAddRecommond = false;
	public boolean isShowRecommendAuthor = false;
	public boolean isShowAttentionAnimation;

	public VideoDBEntity(){
		// Every card built here is tagged with the VIDEO style, including live cards produced by
		// initFromData.
		super(Style.VIDEO);
	}

	public VideoDBEntity(VideoEntity vE) {
		this();
		// vE and its videoStatisticsEntity must be non-null; every following line dereferences
		// them.
		vEntity = vE;
		this.url = vEntity.url;
		vid = vEntity.vid;
		tag = vEntity.contentTag;
		mTab = vEntity.videoStatisticsEntity.tab;
		mFte.vsid = vEntity.videoStatisticsEntity.vsid;
		mFte.tab = vEntity.videoStatisticsEntity.tab;
		mFte.tag = vEntity.contentTag;
		mFte.preTab = vEntity.videoStatisticsEntity.preTab;
		mFte.type = vEntity.tplName;
		mFte.url = vEntity.url;
		mFte.srchid = vEntity.videoStatisticsEntity.srchid;
		// mFte.vid comes from the statistics entity, not from vEntity.vid; initFromData later sets
		// it from vEntity.vid instead.
		mFte.vid = vEntity.videoStatisticsEntity.vid;
		mFte.recType = vEntity.videoStatisticsEntity.recType;
		// This path reports index 1, whereas initFromData sets index 0 for cards parsed from JSON.
		mFte.index = 1;
		mFte.postindex = 1;
		mFte.ishand = vEntity.videoStatisticsEntity.ishand;
		mFte.pos = vEntity.videoStatisticsEntity.pos;
		mFte.title = vEntity.title;
		mFte.style = "";
		mFte.isRecommend = vEntity.videoStatisticsEntity.isRecommend;
		mFte.source = vEntity.videoStatisticsEntity.source;
		mFte.duration = vEntity.duration;
		mFte.val = vEntity.video_src;
		mFte.author = vEntity.author;
		mFte.refreshTimeStampMs = vEntity.refreshTimeStampMs;
		mFte.isContinuas = vE.isContinusVideo;
	}

	/**
	 * type 视频类型
	 * video 普通类型
	 * live 直播类型
	 */
	@Override
	public void initFromData(JSONObject data) throws JSONException {
		if (data == null) {
			// A null object leaves every field at its default and skips all statistics copying.
			return;
		}
		// Both id here and vid further down come from the same "vid" key.
		vEntity.id = data.optString("vid");
		vEntity.tplName = data.optString("tplName");
		vEntity.type = data.optString("type");
		vEntity.media_id = data.optString("media_id");
		vEntity.cover_src = data.optString("cover_src");
		vEntity.cover_first_frame = data.optString("cover_first_frame");
		vEntity.gaussian_blur = data.optString("gaussian_blur");
		vEntity.title = data.optString("title");

		//视频字段
		vEntity.bytes = data.optString("bytes");
		vEntity.video_src = data.optString("video_src");

		if(data.has("download_info")){
			// has() is also true for a non-object value, in which case optJSONObject returns null,
			// hence the second check.
			JSONObject downloadInfo = data.optJSONObject("download_info");
			if (downloadInfo != null) {
				vEntity.download_url = downloadInfo.optString("download_url");
				vEntity.download_type = downloadInfo.optInt("download_type");
				vEntity.download_style = downloadInfo.optString("download_style");
			}
		}

		vEntity.duration = data.optString("duration");
		vEntity.refreshTimeStampMs = data.optString("refresh_timestamp_ms");
		vEntity.videoShortUrl = data.optString("video_short_url");
		vEntity.pvid = data.optString("pvid");
		vEntity.authorPassportId = data.optString("author_passport_id");
		vEntity.ctk = data.optString("ctk");
		vEntity.dtime = data.optLong("dtime", 0);
		vEntity.redPacketImgUrl = data.optString("redpacket_img_url", "");
		vEntity.isOriginal = data.optInt("is_original", 0);
		// A missing key means direction 1, which the auto-play live branch below treats as
		// portrait.
		vEntity.screenDirection = data.optInt("screen_direction", 1);
		vEntity.threadId = data.optString("thread_id", "");
		if(data.has("shortreclong")){
			JSONObject shortreclong = data.optJSONObject("shortreclong");
			// shortreclong is parsed even when its value is not an object, so parseJson may
			// receive null.
			ShortToLongEntity shortToLongEntity = new ShortToLongEntity();
			shortToLongEntity.parseJson(shortreclong);
			shortToLongEntity.fromFeedInterface = true;
			if (shortToLongEntity.hasData()) {
				for (ShortDataEntity shortDataEntity : shortToLongEntity.shortDataEntities) {
					// Entries with an empty vid or the literal text "null" inherit this card's id;
					// for example, with card vid "123", an entry with vid "null" ends up with
					// "123".
					if (TextUtils.isEmpty(shortDataEntity.vid) || "null".equals(shortDataEntity.vid)) {
						shortDataEntity.vid = vEntity.id;
					}
				}
			}
			vEntity.mShortToLongEntity = shortToLongEntity;
		}

		if(data.has("video_list")){
			JSONObject videoList = data.optJSONObject("video_list");
			if(videoList != null){
				// optString returns "" for a missing key, which is still stored, but the text
				// "null" (what org.json gives for a JSON null) is skipped so the field keeps its
				// previous value.
				String sd = videoList.optString("sd");
				String hd = videoList.optString("hd");
				String sc = videoList.optString("sc");
				String fd = videoList.optString("1080p");
				if (!"null".equalsIgnoreCase(sd)){
					vEntity.video_src_sd = sd;
				}
				if (!"null".equalsIgnoreCase(hd)){
					vEntity.video_src_hd = hd;
				}
				if (!"null".equalsIgnoreCase(sc)) {
					vEntity.video_src_sc = sc;
				}
				if(!"null".equalsIgnoreCase(fd)){
					vEntity.video_src_fd = fd;
				}
			}
		}
		// Called only after the four clarity URLs above have been stored on vEntity, and it
		// receives the raw JSON as well.
		VideoEntityParser.applyClarityStrategy(vEntity, data);

		// 添加ad字段信息
		VideoEntityParser.fillAdInfo(vEntity, data);

		if(data.has("size")) {
			JSONObject size = data.optJSONObject("size");
			if(size != null) {
				vEntity.sdSize = size.optString("sd");
				vEntity.hdSize = size.optString("hd");
				vEntity.scSize = size.optString("sc");
			}
		}

		if (data.has("hot_comments")) {
			JSONObject hotSize = data.optJSONObject("hot_comments");
			if (hotSize != null) {
				// hotCommentParseSuc is set only when hot_comments is a real object, so callers
				// can tell parsed zeros from absent data.
				vEntity.hcShowHotComments = hotSize.optInt("is_show");
				vEntity.hcStartTime = hotSize.optInt("start_time");
				vEntity.hcDuration = hotSize.optDouble("duration");
				vEntity.hcFlagText = hotSize.optString("hot_comments_flag", "热评");
				vEntity.hotCommentParseSuc = true;
			}
		}

		if(data.has("prefetch_size")) {
			JSONObject prefetchSize = data.optJSONObject("prefetch_size");
			if(prefetchSize != null) {
				vEntity.sdPreLoadSize = prefetchSize.optString("sd");
				vEntity.hdPreLoadSize = prefetchSize.optString("hd");
				vEntity.scPreLoadSize = prefetchSize.optString("sc");
				vEntity.fdPreLoadSize = prefetchSize.optString("1080p");
			}
		}
		if(data.has("bps")) {
			JSONObject bps = data.optJSONObject("bps");
			if(bps != null) {
				vEntity.sdBps = bps.optInt("sd");
				vEntity.hdBps = bps.optInt("hd");
				vEntity.scBps = bps.optInt("sc");
				vEntity.fdBps = bps.optInt("1080p");
			}
		}
		//附加属性字段
		vEntity.playcntText = data.optString("playcntText");
		vEntity.playCnt = data.optInt("playcnt", 0);
		vEntity.pubDateText = data.optString("publishTimeText");
		vEntity.vid = data.optString("vid");
		vEntity.bs = data.optString("bs");
		vEntity.time = data.optLong("time");
		// Re-reads the same "duration" key already read above, so the value is unchanged.
		vEntity.duration = data.optString("duration");
		vEntity.read_num = data.optInt("read_num", 0);
		vEntity.author_icon = data.optString("author_icon");
		vEntity.author = data.optString("author", "");
		vEntity.authorDesc = data.optString("author_desc", "");
		vEntity.isShowVinTro = data.optInt("is_show_vintro", -1);
		vEntity.likeNum = data.optInt("like_num");
		vEntity.commentCnt = data.optInt("comment_cnt");
		vEntity.shareNum = data.optInt("share_num");
		// is_like arrives as an int and only the value 1 counts as liked.
		vEntity.isLike = data.optInt("is_like") == 1;
		vEntity.isBaijia = data.optBoolean("is_baijia");
		vEntity.isCollect = data.optBoolean("is_collect");
		vEntity.videoIsCollect = data.optBoolean("is_collection");
		vEntity.isSubcribe = data.optBoolean("is_subscribe");
		vEntity.appid = data.optString("appid");
		vEntity.video_status = data.optInt("video_status",-1);
		vEntity.canPraise = data.optBoolean("can_praise");
		vEntity.isGuideSubscribe = data.optInt("is_guide_subscribe");
		vEntity.publishTimeText = data.optString("publishTimeText");
		JSONObject authorInfo = data.optJSONObject("author_live_info");
		if (authorInfo != null) {
			// Live-author fields are touched only when author_live_info is an object; otherwise
			// earlier values remain.
			vEntity.isLiving = authorInfo.optInt("is_living", 0) == 1;
            vEntity.roomId = authorInfo.optLong("room_id");
            vEntity.liveFrom = authorInfo.optString("live_from");
            vEntity.liveGameType = authorInfo.optString("live_game_type");
            vEntity.mixLiveType = authorInfo.optInt("mix_live_type", 1);
		}
		vEntity.vTag = data.optInt("vip");
		if (data.has("atlas_list")) {
            JSONArray jsonArray = data.optJSONArray("atlas_list");
		    // The atlas list is replaced only by a non-empty array; entries that are not objects
		    // are skipped, so its size can be below the array length.
		    if (jsonArray != null && jsonArray.length() > 0) {
		        int length = jsonArray.length();
		        List<AtlasPageInfo> atlasList = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    if (object != null) {
                        AtlasPageInfo atlasEntity = new AtlasPageInfo();
                        atlasEntity.parseJson(object);
                        atlasList.add(atlasEntity);
                    }
                }
                vEntity.atlasList = atlasList;
            }
        }

		if (data.has("mood_control")) {
			String moodString = data.optString("mood_control");
			// mood_control is read as a string and handed to Gson, so a nested object goes through
			// its JSON text form.
			vEntity.moodControl = GsonUtil.fromJson(moodString, HaloPublishEntity.class);
		}

		if(data.has("yummy_share")) {
			JSONObject shareJb = data.optJSONObject("yummy_share");
			if(shareJb != null) {
				ShareEntity.parseShareInfo(vEntity.shareInfo, shareJb);
				// The share vid is copied after parsing so it overrides whatever parseShareInfo
				// wrote.
				vEntity.shareInfo.vid = vEntity.vid;
			}
		}
        if(data.has("displaytype_exinfo")) {
            JSONObject columnInfoObject = data.optJSONObject("displaytype_exinfo");
            if(columnInfoObject != null) {
            	ColumnVideoInfoEntity.parseColumnInfo(vEntity.columnVideoInfo, columnInfoObject);
            }
        }
		//以下是统计相关的字段
		vEntity.url = data.optString("url");
		vEntity.originalTag = data.optString("tag");
		vEntity.videoStatisticsEntity.stype = data.optInt("stype");
		vEntity.videoStatisticsEntity.extParams = data.optString("ext_params");
		// contentTag comes from the inherited tag and tab is always "index", not from the JSON.
		vEntity.contentTag = tag;
		vEntity.videoStatisticsEntity.tab = "index";
		vEntity.videoStatisticsEntity.preTab = mPreTab;
		vEntity.videoStatisticsEntity.preTag = mPreTag;
		vEntity.videoStatisticsEntity.vsid = mFte.vsid;
		vEntity.videoStatisticsEntity.srchid = data.optString("srchid");
		vEntity.videoStatisticsEntity.vid = data.optString("vid");
		//vid有时候为0
		if(vEntity.videoStatisticsEntity.vid.equals("0")){
			vEntity.videoStatisticsEntity.vid = "";
		}
		vEntity.videoStatisticsEntity.recType = data.optString("rec_type");
		vEntity.videoStatisticsEntity.position = mListPosition;
		vEntity.videoStatisticsEntity.source = data.optString("haokan_source_from");
		vEntity.videoStatisticsEntity.grExtScore = data.optString("gr_ext_score");

		//视频特殊类型
		vEntity.videoDisplayTypeText = data.optString("video_display_type_ziduan");
		String color = data.optString("video_display_type_colour");
		if(TextUtils.isEmpty(color)){
			// -1 marks no colour when the key is missing or empty.
			vEntity.videoDisplayTypeColour = -1;
		}else{
			// Color.parseColor throws IllegalArgumentException for an unrecognized colour string,
			// which is treated the same as an empty value so the remaining fields are still parsed.
			// -1 marks "no colour".
			try {
				vEntity.videoDisplayTypeColour = Color.parseColor(color);
			} catch (IllegalArgumentException e) {
				vEntity.videoDisplayTypeColour = -1;
			}
		}

		if(data.has("cmd")){
			vEntity.cmd = data.optString("cmd");
		}

		if(data.has("resource")){
			vEntity.resource = data.optString("resource");
			mFte.resource = vEntity.resource;
		}
		if (data.has("dislike_tags")) {
			try {
				JSONArray jsonArray = data.optJSONArray("dislike_tags");
				// If dislike_tags is not an array, optJSONArray returns null, toString throws, and
				// the catch leaves disLikeJSONArrayStr unchanged.
				vEntity.disLikeJSONArrayStr = jsonArray.toString();
			} catch (Exception e) {
			}
		}

		// These copies take the values as they stand at this point; later changes to video_src,
		// for example by the live branch, are not copied into mFte.val.
		mFte.duration = vEntity.duration;
		mFte.val = vEntity.video_src;
		mFte.author = vEntity.author;
		mFte.original = vEntity.videoDisplayTypeText;
		mFte.refreshTimeStampMs = vEntity.refreshTimeStampMs;
		//宽高属性
		vEntity.width = data.optInt("width");
		vEntity.height = data.optInt("height");

		// JSON values win; the inherited type and tplName are only fallbacks when the JSON field
		// is empty.
		if(TextUtils.isEmpty(vEntity.type)){
			vEntity.type = type;
		}

		if(TextUtils.isEmpty(vEntity.tplName)){
			vEntity.tplName =tplName;
		}

		mFte.tplName = vEntity.tplName;
		mFte.type = vEntity.type;
		mFte.vid = vEntity.vid;
		mFte.index = 0;
		mFte.is_followed = vEntity.isSubcribe;
		// Pay-column status is decided purely by the template name.
		mFte.is_pay_column = "pay_column_video".equals(vEntity.tplName);
		// Missing is_political yields 0 here; the later has() check only re-reads the same key.
		vEntity.isPolitical = data.optInt("is_political");

		boolean isFeedSmallVideo;
		// is_feed_smallvideo is consulted only for templates that are not collection or recommend
		// small-video templates; when true, both vEntity.tplName and the inherited tplName become
		// "feed_small_video" and the label colour is forced to red.
		if(!isSmallVideoCollection(vEntity.tplName) && !isSmallVideoRecommend(vEntity.tplName) && data.has("is_feed_smallvideo")){
			isFeedSmallVideo = data.optBoolean("is_feed_smallvideo", false);
			vEntity.isFeedSmallVideo = isFeedSmallVideo ;
			if(vEntity.isFeedSmallVideo){
				vEntity.tplName = "feed_small_video";
				tplName = "feed_small_video";
				vEntity.videoDisplayTypeColour = Color.parseColor("#FF4141");
			}
		}

		if(isSmallVideoCollection(vEntity.tplName) || isSmallVideoRecommend(vEntity.tplName)){
			// Collection and recommend templates are always flagged as small video, whatever
			// is_feed_smallvideo says.
			vEntity.isFeedSmallVideo = true;//模拟字段走小视频流程
		}

		//自动播放下的直播卡片
		if (AutoPlayHelper.isAutoPlay() && "live".equals(tplName)) {
			//竖屏直播
			if(vEntity.screenDirection == 1){
				// Direction 1 (or missing) turns the card into a portrait live card, preferring
				// live_cover_origin as the cover when it is non-empty.
				tplName = "live_portrait";
				vEntity.isAutoPlayPortraitLive = true;
				String liveCoverUrl = data.optString("live_cover_origin");
				if(!TextUtils.isEmpty(liveCoverUrl)){
					vEntity.cover_src = liveCoverUrl;
				}
			}else{
				// Any other direction value makes it a horizontal live card, with no cover change.
				tplName = "live_horizontal";
				vEntity.isAutoPlayHorizontalLive = true;
			}

			//直播信息
			vEntity.videoType = "live";
			// live type and live_from are written both to the video's own mFte and to this card's
			// mFte.
			vEntity.mFte.videoType = "live";
			vEntity.liveRoomId = data.optString("room_id");
			vEntity.liveFrom = data.optString("live_from");
			vEntity.mixLiveType = data.optInt("mix_live_type", 1);
			vEntity.liveScheme = data.optString("live_scheme");
			vEntity.liveLocation = data.optString("live_location");
			vEntity.mFte.liveFrom = vEntity.liveFrom;
			mFte.liveFrom = vEntity.liveFrom;
			vEntity.liveGameType = data.optString("live_game_type");
			vEntity.isLiving = true;

			// The red live label and its text are applied only when big-screen mode is off;
			// otherwise the earlier display text and colour stay.
			if (!IndexImmersiveMode.isBigScreenEnabled()) {
				vEntity.videoDisplayTypeColour = Color.parseColor("#FF4141");
				vEntity.videoDisplayTypeText = Application.get().getResources().getString(R.string.feed_title_live);
			}

			//信息流视频直播流地址解析
			JSONObject sessionInfo = data.optJSONObject("session_info");
			// The FLV URL is preferred and HLS is the fallback; either one overwrites both
			// video_src and url, replacing the normal video address.
			if (sessionInfo != null) {
				String flvUrl = sessionInfo.optString("flvUrl");
				if(TextUtils.isEmpty(flvUrl)){
					flvUrl = sessionInfo.optString("hlsUrl");
				}
				vEntity.video_src = flvUrl;
				vEntity.url = flvUrl;
			}
		}

		//小视频封面
		if(data.has("feed_smallvideo_cover")){
			vEntity.feedSmallVideoCover = data.optString("feed_smallvideo_cover", "");
		}

		//首帧过渡图
		if(data.has("poster_firstframe")){
			vEntity.posterFirstFrame = data.optString("poster_firstframe", "");
		}

		//视频宽高比，为0时取默认值
		if(data.has("video_wh")){
			// A ratio of 0 falls back to 16:9, for example video_wh 0 becomes 1.778; a non-numeric
			// value gives NaN, which is kept.
			vEntity.videoWh  = data.optDouble("video_wh");
			if(vEntity.videoWh == 0){
                vEntity.videoWh = 1.778;
			}
		}

		//封面处理类型
		if(data.has("video_cover_deal_type")){
			vEntity.video_cover_deal_type = data.optInt("video_cover_deal_type");
			LogUtils.d("llc_qxl","vid"+vEntity.vid+"，video_cover_deal_type:"+vEntity.video_cover_deal_type);
		}

		//小视频截取坐标
		if(data.has("smallvideo_cut_coordinate")){
			JSONObject smallvideoCutCoordinate = data.optJSONObject("smallvideo_cut_coordinate");
			// The coordinate object may be null if the key holds a non-object; it is passed to the
			// parser as is.
			vEntity.smallVideoCurCoordinateEntity = SmallVideoCurCoordinateEntity.parseSmalVideoCurCoordinateEntity(smallvideoCutCoordinate);
			LogUtils.info("llc_qxl","vid"+vEntity.vid+"，smallVideoCurCoordinateEntity:"+vEntity.smallVideoCurCoordinateEntity.toString());
		}

		if(data.has("is_political")){
			vEntity.isPolitical = data.optInt("is_political");
		}
		//is_continuous_video 是否支持连续播放,1:连播视频
		if(data.has("is_continuous_video")){
			// Only the value 1 means continuous play is supported.
			vEntity.isContinusVideo = data.optInt("is_continuous_video") == 1;
		}
		//continuous_video_start_time 连播视频的倒计时时长，秒转为毫秒
		if(data.has("continuous_video_start_time")){
			try {
				// Seconds are converted to milliseconds, for example "3.5" becomes 3500; an
				// unparsable or "null" value throws, and the catch leaves the previous value.
				vEntity.continuousVideoStartTime = (long) (Float.valueOf(data.optString("continuous_video_start_time")) * 1000);
			} catch (Exception e){

			}
		}

		vEntity.setVideoH265Entities(VideoH265Entity.parseVideoH265Entities(data));

		// If ColumnDetail.fromJson returns null, the method returns early and skips live_ext, live
		// parsing and the collection id below.
		JSONObject column = data.optJSONObject("column");
		if (column != null) {
			ColumnDetail columnDetail = ColumnDetail.fromJson(column);
			if (columnDetail == null) {
				return;
			}
			vEntity.columnPrice = columnDetail.payMoney;
			vEntity.columnNid = columnDetail.nid;
			vEntity.columnCount = columnDetail.chapterNum;
			vEntity.columnDiscountStatus = columnDetail.discountStatus;
			vEntity.columnOriginalPrice = columnDetail.originalPrice;
			vEntity.chapterNumTotal = columnDetail.chapterNumTotal;
			vEntity.isPayColumn = String.valueOf(columnDetail.payColumn);
			vEntity.payStatus = String.valueOf(columnDetail.status);
			vEntity.columnPoster = columnDetail.poster;
			vEntity.columnTitle = columnDetail.title;
			vEntity.status = data.optInt("status");
			// Status 1 plays a free preview from free_url, with duration converted from seconds to
			// milliseconds (for example 30 becomes 30000); any other status plays play_url
			// directly.
			if (vEntity.status == 1) {
				vEntity.video_src = data.optString("free_url");
				vEntity.freeLong = data.optInt("free_long");
				vEntity.durationTime = data.optInt("duration");
				vEntity.durationTime *= 1000;
				vEntity.payPlayUrl = data.optString("play_url");
			} else {
				vEntity.video_src = data.optString("play_url");
				vEntity.payPlayUrl = data.optString("play_url");
			}
		}
		mFte.logExt = data.optString("live_ext");
		// Live details are parsed into liveEntity only for type "live", which is taken from the
		// JSON or from the inherited fallback.
		if (TextUtils.equals(vEntity.type, "live")) {
			liveEntity.initFromData(data);
		}
		// video_collection_id
		if (data.has("video_collection_id")) {
			// collectionId is set only when the key exists, so an earlier value survives
			// otherwise.
			vEntity.videoStatisticsEntity.collectionId = data.optString("video_collection_id", "");
		}
	}

	private boolean isSmallVideoCollection(String tplName) {
		// Case-insensitive, so "Feed_Small_Video_Collection" also matches; a null argument returns
		// false.
		return "feed_small_video_collection".equalsIgnoreCase(tplName) || "second_feed_small_video".equalsIgnoreCase(tplName);
	}

	private boolean isSmallVideoRecommend(String tplName) {
		return "feed_small_video_recommend".equalsIgnoreCase(tplName);
	}

	public static final String TYPE_VIDEO = "video";
	public static final String TYPE_SUBSCRIBE = "subscribe";
	public static final String TYPE_VIDEO_STYLE_1 = "video_style_1";
	public static final String TYPE_VIDEO_STYLE_3 = "video_style_3";
	public static final String TYPE_VIDEO_STYLE_4 = "video_style_4";
	public static final String TYPE_VIDEO_STYLE_5 = "video_style_5";
	public static final String TYPE_VIDEO_STYLE_6 = "video_style_6";
	public static final String TYPE_VIDEO_STYLE_7 = "video_style_7";
	public static final String TYPE_VIDEO_REC_N = "video_rec_n";
}
