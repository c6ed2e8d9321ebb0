/*
 * Binds one immersive mini-video feed item into a holder that hosts a primary player view and,
 * when one is created, a secondary player view, and fills both with a list of related videos.
 * onBind builds a fresh primary player, sizes the cover from a cached size (measuring and caching
 * it once when none exists), records the show statistic when the home video view holds the same
 * vid, and then starts a related-videos request. Only one request runs at a time, guarded by
 * recommendLoading. Its callback converts the results into recommendation entities and hands them
 * to both player views, or shows placeholders and retries when the response is for another vid.
 * Playback progress and fold toggles are forwarded to both player views in the same way.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.ad.feed.VideoListAds;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.history.HistoryStore;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.newhaokan.logic.feed.CommentCallback;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.logic.feed.RelatedCache;
import com.baidu.haokan.newhaokan.logic.feed.VideoFeedState;
import com.baidu.haokan.newhaokan.view.base.FeedBaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.listener.ItemTapListener;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveGuideSettings;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveMiniRecommendHolderToPlayer;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveBaseHolder2PlayerView;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.index.widget.CustomVRecyclerView;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The holder is its own progress listener, serial-switch listener and tap listener, so the video
 * view and the secondary player call back into it directly.
 */
public class IndexImmersiveMiniVideoRecommendHolder extends FeedBaseViewHolder implements View.OnClickListener, HkBaseVideoView.ProgressListener, SerialSwitcher.SerialSwitchListener, KpiCallback, ItemTapListener {
	/**
	 * Hosts the primary player view; onBind empties it before adding a new one.
	 */
	public ConstraintLayout containerView;

	public ImageView gaussImage;

	/**
	 * A new primary is built on every bind, but the secondary exists only after
	 * createSecondaryPlayerView. Every forwarding method below checks each one for null and for
	 * the recommend player type.
	 */
	public IndexImmersiveBaseHolder2PlayerView primaryPlayerView,   secondaryPlayerView;

	public VideoEntityCallback videoListener;

	public CustomVRecyclerView verticalRecyclerView;

	/**
	 * Counts responses that came back for another vid during the current bind.
	 */
	public int recommendRequestCount = 0;

	/**
	 * True from the start of a loadRelated call until its callback runs.
	 */
	public boolean recommendLoading;

	/**
	 * Number of consecutive unchanged cover positions seen by positionChecker.
	 */
	public int positionStableCount = 0;
	public static int maxCheckCount = 10;
	public static int checkIntervalMs = 200;
	
	/**
	 * The root is tagged with this holder so code that only has the view can reach it.
	 */
	public IndexImmersiveMiniVideoRecommendHolder(Context context, View root) {
		super(context, root);
		mRoot = root;
		coverImage = (ImageView) mRoot.findViewById(R.id.video_thumb);
		containerView = mRoot.findViewById(R.id.container_view);
		gaussImage = (ImageView) mRoot.findViewById(R.id.gauss_image);

		mRoot.setTag(this);
	}

	@Override
	public void unBind() {
		// Both player views are released, but the fields keep them, so the next onBind still sees
		// a primary and clears the container.
		super.unBind();
		if (primaryPlayerView != null) {
			primaryPlayerView.release();
		}
		if (secondaryPlayerView != null) {
			secondaryPlayerView.release();
		}
	}

	@Override
	public void handleClick(View v) {

	}

	@Override
	public void onBind(Object data, int position) {
		// Returns before any state is touched, including the retry counter.
		if (!(data instanceof FeedEntity)) {
			return;
		}

		recommendRequestCount = 0;
		FeedEntity feedItem = (FeedEntity) data;

		//数据绑定
		videoEntity = (VideoDBEntity) feedItem;
		// An item without a video entity keeps the earlier player view and sends no request.
		if (videoEntity.vEntity == null) {
			return;
		}
		// The old player view is removed only on a rebind, when an earlier primary exists.
		if (containerView != null && null != primaryPlayerView) {
			containerView.removeAllViews();
		}

		// The vertical list passed here is whatever setVerticalRecyclerView stored before this
		// bind.
		primaryPlayerView = new ImmersiveMiniRecommendHolderToPlayer(mContext, videoEntity);
		((ImmersiveMiniRecommendHolderToPlayer) primaryPlayerView).setVerticalRecyclerView(verticalRecyclerView);
		containerView.addView(primaryPlayerView);

		videoEntity.mFte.videoType = "mv";
		videoEntity.vEntity.videoType = "mv";
		videoEntity.vEntity.tplName = feedItem.tplName;

		videoEntity.mItemPosition = position;
		videoEntity.vEntity.itemPosition = position;

		// 设置 coverImage 的实际 layoutparamsize
		ViewGroup.LayoutParams params = coverImage.getLayoutParams();
		// When both cached dimensions are positive, the cover and the entity's cover size take
		// them directly.
		if (params != null && IndexImmersiveMode.getCachedWidthA() > 0 && IndexImmersiveMode.getCachedHeightA() > 0) {
			final int width = IndexImmersiveMode.getCachedWidthA();
			final int height = IndexImmersiveMode.getCachedHeightA();
			params.width = width;
			params.height = height;
			videoEntity.vEntity.coverWidth = width;
			videoEntity.vEntity.coverHight = height;
			coverImage.setLayoutParams(params);
		}

		// Measurement is queued only when both cached sides are non-positive; if exactly one is
		// positive, neither branch runs and the entity keeps its earlier cover size.
		if (IndexImmersiveMode.getCachedWidthA() <= 0 && IndexImmersiveMode.getCachedHeightA() <= 0) {
			// 需要初始化size的情况下，测量后重新设置 coversize 并缓存
			coverImage.post(new Runnable() {
				@Override
				public void run() {
					int coverWidth = coverImage.getMeasuredWidth();
					int coverHeight = coverImage.getMeasuredHeight();
					videoEntity.vEntity.coverWidth = coverWidth;
					videoEntity.vEntity.coverHight = coverHeight;

					// Caching the first measured size lets later binds take the direct branch
					// above.
					IndexImmersiveMode.setCachedSizeA(coverWidth, coverHeight);
				}
			});
		}
		coverImage.setVisibility(View.VISIBLE);
		// The only action on a cover tap is closing an active small window of the home activity's
		// video view.
		coverImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mContext != null) {
					if (mContext instanceof HomeActivity) {
						HomeActivity homeActivity = (HomeActivity) mContext;
						HkVideoView hkVideoView = homeActivity.getHkVideoView();
						if (hkVideoView != null && SmallWindowHelper.isVideoViewActive()) {
							hkVideoView.closeSmallWindow(false);
						}
					}
				}
			}
		});
		// 背景image设置
		loadBackgroundCover(videoEntity);

		// While a request is pending, its players are left untouched; otherwise both are reset to
		// placeholders before the new request.
		if (!recommendLoading) {
			resetRecommendPlayers();
		}

		// 一个holder绑定一次
		//kpi打点
		if (videoEntity.mFte != null && !videoEntity.mFte.logShowed) {
			// 先判断当前视频是否正在播放
			boolean isVideoPlaying = isCurrentVideoPlaying(videoEntity);
			if (isVideoPlaying) {
				FeedEntity.TransientHolder transientInfo = videoEntity.getTransient(false);
				if (transientInfo != null && transientInfo.label != null) {
					videoEntity.mFte.source = transientInfo.label;
					transientInfo.label = null;
				}
				// The logged index is 1-based, so position 0 is logged as 1.
				videoEntity.mFte.index = (videoEntity.mItemPosition + 1);
				if (videoEntity.vEntity != null
						&& videoEntity.vEntity.videoStatisticsEntity != null) {
					videoEntity.mFte.formVid = videoEntity.vEntity.videoStatisticsEntity.recFromVid;
				}
				// The time log is bound, and the holder marked as auto-play, only when the video
				// entity itself has not yet logged a show.
				if (null == videoEntity.vEntity || !videoEntity.vEntity.logShowed) {
					videoEntity.mFte.isAutoPlayHolder = true; // 是否为自动播放holder  没有点击事件
					FeedTimeLog.get().bind(videoEntity.mTab, videoEntity.tag, videoEntity.mFte);
				}
				// If the vids did not match, logShowed stays false, so a later bind can still
				// record the show.
				videoEntity.mFte.logShowed = true;
				videoEntity.mFte.is_followed = videoEntity.vEntity.isSubcribe;
				IndexItemCache.getInstance().recordStatistics(videoEntity.mFte, videoEntity.mTab, videoEntity.tag, 0, videoEntity.target);
			}
		}

		VideoListAds.notifyVideoListShown(videoEntity.adEmptyModel);

		if (videoEntity.isAddRecommond) {
			videoEntity.isAddRecommond = false;
		}
		ImageLoaderUtil.displayMiniGaussImage(mContext, videoEntity.vEntity.gaussian_blur, gaussImage);
		// The request starts last, after the new primary exists, so a matching response reaches
		// it.
		requestRecommendations();
	}

	/**
	 * 加载背景封面图
	 */
	private void loadBackgroundCover(VideoDBEntity videoDBEntity) {
		// Loads the bound entity's small cover into coverImage, passing this holder and mPos to
		// the loader.
		ImageLoaderUtil.displayFeedMiniVideoBgImage(mContext, ImageLoaderUtil.getFeedSmallCover(videoEntity.vEntity, false), coverImage, videoEntity, IndexImmersiveMiniVideoRecommendHolder.this, mPos);
	}

	@Override
	public void recycle() {

	}

	@Override
	public void bindEntity(IndexPageState state, boolean isFirst) {

	}

	@Override
	public void bindData() {
		// Pauses only when the history store holds saved progress for this video's URL.
		if (HistoryStore.getInstance(mContext).hasCurrentProgress(videoEntity.vEntity.url)) {
			pauseVideoIfPlaying();
		}
	}

	private void pauseVideoIfPlaying() {
		// Only play state 2 is changed, to 5; any other state is left as is.
		if (null != videoEntity && null != videoEntity.vEntity && 2 == videoEntity.vEntity.mCurrentPlayState) {
			setPlayStateAndNotify(5);
		}
	}

	/**
	 * Writes the state to the entity first, then posts event type 10028, so subscribers read the
	 * new value.
	 */
	private void setPlayStateAndNotify(int state) {
		if (null != videoEntity && null != videoEntity.vEntity) {
			videoEntity.vEntity.mCurrentPlayState = state;
			// vid position playstate
			EventBus.getDefault().post(new TabParamBuilder().setType(10028)
					.setObj(videoEntity.mItemPosition)
					.setObj1(videoEntity.vEntity));
		}
	}

	@Override
	public boolean isAdSupported() {
		return true;
	}

	@Override
	public void setCoverVisible(boolean visible) {
		// Showing the cover pauses a playing item; hiding it does nothing here.
		if (visible) {
			pauseVideoIfPlaying();
		}
	}

	@Override
	public void onStart2() {
		IndexFeedLogic.getInstance().onPageRendered(videoEntity.mTab, videoEntity.tag);
	}

	@Override
	public void onEnd() {
		IndexFeedLogic.getInstance().releaseFlowEntity();
	}

	@Override
	public void setVideoPlayer(SerialPlayable player) {
		super.setVideoPlayer(player);
	}

	public void setVideoListener(VideoEntityCallback videoListener) {
		this.videoListener = videoListener;
	}

	@Override
	public int[] getRootLocation() {
		// Writes into the shared location2 array and returns that same array, which
		// positionChecker also compares against and overwrites. With no cover, the last stored
		// value is returned.
		if (coverImage != null) {
			coverImage.getLocationInWindow(location2);
		}

		return location2;
	}

	@Override
	public void setTitleText(VideoTitleView videoTitleView) {
	}

	@Override
	public void onPlayStateChanged(boolean isPlaying) {

	}

	@Override
	public void onProgressUpdate(long progress) {
		// Progress reaches the secondary before the primary.
		if (null != secondaryPlayerView && secondaryPlayerView instanceof ImmersiveMiniRecommendHolderToPlayer) {
			((ImmersiveMiniRecommendHolderToPlayer) secondaryPlayerView).onPlayProgress(progress);
		}
		if (null != primaryPlayerView && primaryPlayerView instanceof ImmersiveMiniRecommendHolderToPlayer) {
			((ImmersiveMiniRecommendHolderToPlayer) primaryPlayerView).onPlayProgress(progress);
		}
	}

	// 播放器切换后的回调
	@Override
	public void onSerialChanged(SerialPlayable player) {
		if (player == null || !(player instanceof HkVideoView)) {
			return;
		}
		HkVideoView hkVideoView = (HkVideoView) player;
		// This holder becomes the progress listener only when the switched-to video view is at
		// progress 0.
		if (hkVideoView.getProgress() == 0) {
			hkVideoView.setOnProgressChangeListener(this);
		}
	}

	@Override
	public void onItemTap() {
		// Toggling needs both player views; with only a primary, a tap does nothing.
		if (null != secondaryPlayerView && null != primaryPlayerView) {

			// The new state is the inverse of the stored setting, not of either view. It is saved
			// first, then pushed to both views.
			boolean currentExpandState = !ImmersiveGuideSettings.getMiniRecommendUnfold();
			ImmersiveGuideSettings.setMiniRecommendUnfold(currentExpandState);
			if (primaryPlayerView instanceof ImmersiveMiniRecommendHolderToPlayer) {
				((ImmersiveMiniRecommendHolderToPlayer) primaryPlayerView).setRecommendUnfold(currentExpandState);
			}
			if (secondaryPlayerView instanceof ImmersiveMiniRecommendHolderToPlayer) {
				((ImmersiveMiniRecommendHolderToPlayer) secondaryPlayerView).setRecommendUnfold(currentExpandState);
			}
			List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
			ext.add(new AbstractMap.SimpleEntry<String, String>("videotype", "mv"));
			ext.add(new AbstractMap.SimpleEntry<String, String>("vid", videoEntity.vid));
			// The click event name follows the new state, e.g. folded to unfolded sends
			// unfold_recommend with videotype mv and the vid.
			KPILog.sendClickLog(currentExpandState ? "unfold_recommend" : "fold_recommend", "", videoEntity.mTab, videoEntity.tag, ext);
		}
	}

	private boolean isCurrentVideoPlaying(VideoDBEntity videoDBEntity) {
		// 判断当前视频是否正在播放
		if (null != mContext && mContext instanceof HomeActivity) {
			HkVideoView hkVideoView = ((HomeActivity) mContext).getHkVideoView();
			if (hkVideoView != null) {
				VideoEntity videoEntity = hkVideoView.getVideoEntity();
				// Only vids are compared, and both must be non-empty; a non-home context, a
				// missing video view or a missing entity all give false.
				if (videoEntity != null && !TextUtils.isEmpty(videoEntity.vid) && !TextUtils.isEmpty(videoDBEntity.vEntity.vid)) {
					if (videoEntity.vid.equals(videoDBEntity.vEntity.vid)) {
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public IndexImmersiveBaseHolder2PlayerView createSecondaryPlayerView() {
		// Each call builds a new secondary for the current entity and overwrites the field, then
		// registers this holder as its click listener.
		secondaryPlayerView = new ImmersiveMiniRecommendHolderToPlayer(mContext, videoEntity);
		if (secondaryPlayerView instanceof ImmersiveMiniRecommendHolderToPlayer) {
			((ImmersiveMiniRecommendHolderToPlayer) secondaryPlayerView).setVerticalRecyclerView(verticalRecyclerView);
		}
		secondaryPlayerView.setOnImmersiveMVClickListener(this);

		return secondaryPlayerView;
	}

	public void requestRecommendations() {
		// Only one request runs at a time; onBind relies on this to skip both the reset and a
		// duplicate request while a load is pending.
		if (!recommendLoading) {
			recommendLoading = true;
			RelatedCache.getInstance().loadRelated(videoEntity, new CommentCallback() {
				@Override
				public void onCommentLoaded(boolean isSuccess, VideoFeedState entity, String vid) {
					// The flag is cleared before setRecommendView so a retry there can start a new
					// request.
					recommendLoading = false;
					// If the response or the bound entity is missing, the players are left as they
					// are.
					if (null != entity && null != videoEntity && null != videoEntity.vEntity) {
						List<VideoEntity> list = entity.getList();
						List<FeedEntity> viewEntityList = new ArrayList<>();
						if (null != list && list.size() > 0) {
							for (VideoEntity item : list) {
								VideoDBEntity videoDBEntity = new VideoDBEntity(item);
								// Each result becomes a VideoDBEntity tagged with the recommend
								// template and the small-video flag; a null or empty result list
								// yields an empty list.
								videoDBEntity.tplName = "feed_small_video_recommend";
								videoDBEntity.vEntity.tplName = "feed_small_video_recommend";
								videoDBEntity.vEntity.isFeedSmallVideo = true;
								viewEntityList.add(videoDBEntity);
							}
						}
						setRecommendView(isSuccess, viewEntityList, vid);
					}

				}
			});
		}
	}

	// 设置推荐区域的展示效果
	private void setRecommendView(boolean isSuccess, List<FeedEntity> list, String vid) {
		// Three cases: success for the current vid dispatches the list, a response for another vid
		// is discarded and retried, and a failure for the current vid dispatches an empty list.
		if (isSuccess && TextUtils.equals(vid, videoEntity.vid)) {
			dispatchRecommendList(list);
		} else if (!TextUtils.equals(vid, videoEntity.vid)) { // 快速切换时的请求结果不保留
			// Placeholders come back so stale results from the other vid stay hidden.
			resetRecommendPlayers();

			recommendRequestCount = (recommendRequestCount + 1);
			// The counter is reset in onBind. Mismatches 1 and 2 trigger a new request and the
			// third stops, so one bind issues at most three loadRelated calls.
			if (recommendRequestCount >= 3) { // 最多重复请求3次
				return;
			}
			// The retry builds its list from its own response, as the first request does.
			requestRecommendations();
		} else {
			// A failed request for the current vid still sends an empty list to both players
			// rather than leaving them untouched.
			dispatchRecommendList(new ArrayList<FeedEntity>());
		}
	}

	private void dispatchRecommendList(List<FeedEntity> list) {
		// Both players receive the same list instance.
		if (null != primaryPlayerView && primaryPlayerView instanceof ImmersiveMiniRecommendHolderToPlayer) {
			((ImmersiveMiniRecommendHolderToPlayer) primaryPlayerView).setRecommendData(list);
		}
		if (null != secondaryPlayerView && secondaryPlayerView instanceof ImmersiveMiniRecommendHolderToPlayer) {
			((ImmersiveMiniRecommendHolderToPlayer) secondaryPlayerView).setRecommendData(list);
		}
	}

	private void resetRecommendPlayers() {
		if (null != primaryPlayerView && primaryPlayerView instanceof ImmersiveMiniRecommendHolderToPlayer) {
			((ImmersiveMiniRecommendHolderToPlayer) primaryPlayerView).showPlaceholders();
		}
		if (null != secondaryPlayerView && secondaryPlayerView instanceof ImmersiveMiniRecommendHolderToPlayer) {
			((ImmersiveMiniRecommendHolderToPlayer) secondaryPlayerView).showPlaceholders();
		}
	}

	public boolean isRecommendExpanded() {
		// The expanded state is read only from the secondary; with no secondary it is false.
		if (null != secondaryPlayerView && secondaryPlayerView instanceof ImmersiveMiniRecommendHolderToPlayer) {
			return ((ImmersiveMiniRecommendHolderToPlayer) secondaryPlayerView).isRecommendExpanded();
		}
		return false;
	}

	public void setSecondaryPlayerState(int state) {
		// The state goes only to the secondary view.
		if (null != secondaryPlayerView && secondaryPlayerView instanceof ImmersiveMiniRecommendHolderToPlayer) {
			((ImmersiveMiniRecommendHolderToPlayer) secondaryPlayerView).updateRecommendState(state);
		}
	}


	/**
	 * Only player views created after this call get the new list; views built earlier keep the one
	 * they were given.
	 */
	public void setVerticalRecyclerView(CustomVRecyclerView verticalRecyclerView) {
		this.verticalRecyclerView = verticalRecyclerView;
	}

	/**
	 * 定位封面位置，位置稳定前定时重新检查
	 */
	public Runnable positionChecker = new Runnable() {
		// Reused buffer for each reading, so a check allocates nothing.
		int[] location = new int[2];

		@Override
		public void run() {
			coverImage.getLocationInWindow(location);
			// Only the Y coordinate is compared, against the last stored value in location2.
			if (location[1] != location2[1]) {
				// 位置还在变化
				location2[1] = location[1];
				coverImage.postDelayed(positionChecker, checkIntervalMs);
				// Setting the count to the limit means the next unchanged reading, 10 to 11, fails
				// the limit check and polling stops. So after any movement, one stable reading
				// ends the loop.
				positionStableCount = maxCheckCount;
			} else {
				positionStableCount++;
				// Starting from 0 with no movement, the loop runs ten readings, counting 1 through
				// 10, posting another check after each of the first nine.
				if (positionStableCount < maxCheckCount) { // 未达到最大检查次数
					// postDelay 200ms 再看看
					coverImage.postDelayed(positionChecker, checkIntervalMs);
				}

			}
		}
	};
}
