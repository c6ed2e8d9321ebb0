/*
 * Shows the end card after an immersive ad video. bindModel fills the icon, title, rating, comment
 * count and subtitle from the model's tail-frame app info, keeps the model as the view tag, and
 * starts a one-second countdown that calls TailViewListener.onCountDownFinished when it ends.
 * pause and resume stop and restart that countdown; registry playback events reach them through a
 * weakly held listener, and window attach and detach re-register that listener and re-post or drop
 * the pending tick. When the model has a download, an ImmersiveDownloadHolder drives the download
 * button in place of the operator button, and taps are reported per area through AdEventReporter.
 */
package com.baidu.fc.sdk.immersive.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.devkit.UiThreadUtils;
import com.baidu.fc.res.R;
import com.baidu.fc.sdk.AdDownload;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.ViewUtils2;
import com.baidu.fc.sdk.AppInfo;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.fc.sdk.ImmersiveDownloadHolder;
import com.baidu.fc.sdk.immersive.model.AdImmersiveModel;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.download.DownloadCacheStore;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 沉浸式广告尾帧视图
 */
public class AdImmersiveFeedTailFrameView extends LinearLayout implements View.OnClickListener,
        ImmersiveDownloadHolder.AutoPlayBlockListener {

	/**
	 * 尾帧接口
	 */
	public interface TailViewListener {

		/**
		 * 尾帧中的View被点击
		 */
		void onViewClicked(View view);

		/**
		 * 尾帧倒计时结束
		 */
		void onCountDownFinished();

	}

	/**
	 * 水滴尾帧接口
	 */
	public interface TailFrameListener {

		/**
		 * This view never calls it; it is only handed to the ImmersiveDownloadHolder in bindModel.
		 */
		void onTailDismiss();

	}

	/**
	 * Set once init has inflated the layout. The one-argument constructor leaves it false, so
	 * bindModel inflates on first use.
	 */
	public boolean hasInit = false;
	//尾帧头像
	public SimpleDraweeView avatarView;
	//尾帧标题
	public TextView titleView;
	public View ratingRootView;
	//尾帧文案
	public TextView subTitleView;
	//尾帧评分text
	public TextView scoreText;
	//尾帧评分RatingBar
	public AppCompatRatingBar ratingBar;
	//尾帧热度text
	public TextView popularText;
	//尾帧重看按钮
	public View replayBtn;
	//尾帧查看按钮文案
	public TextView checkBtnText;
	public View btnContainer;
	public View commandLayout;
	public TextView countDownText;
	public SimpleDraweeView btnIcon;
	public RelativeLayout downloadBtn;
	//倒计时秒数
	public int countDownSeconds = 5;
	//暂停状态
	public boolean isPaused = false;
	//是否在水滴广告中被调出
	public boolean isAttachedToVideo = false;
	//尾帧接口
	public TailViewListener tailViewListener;
	//水滴尾帧接口
	public TailFrameListener tailFrameListener;
	//控制下载属性
	public ImmersiveDownloadHolder downloadHelper;
	//播放状态回调，暂停或恢复倒计时
	public ListenerRegistry.Listener playbackListener;
	//倒计时是否进行中
	private boolean countDownRunning = false;
	//倒计时Runnable
	public Runnable countDownRunnable = new Runnable() {
		// Each tick lowers the count by one and posts itself again one second later. A tick that
		// finds the count at 1 or less ends the chain and fires onCountDownFinished. With duration
		// 5, bindModel shows 5, the ticks show 4, 3, 2 and 1, and the fifth tick, about five
		// seconds after binding, finishes.
		@Override
		public void run() {
			// 检查暂停状态
			if (isPaused) {
				// Returns without posting again, so the chain stops until resume or
				// onAttachedToWindow posts a new tick.
				return;
			}

			// A hidden countdown, as set when auto-play is blocked, ends the chain without calling
			// onCountDownFinished, and countDownRunning stays true.
			if (countDownText.getVisibility() == View.INVISIBLE) {
				return;
			}

			if (countDownSeconds > 1) {
				countDownSeconds--;
				countDownText.setText(String.format(getContext().getString(
						R.string.ad_tail_view_count_down), String.valueOf(countDownSeconds)));
				UiThreadUtils.postDelayed(countDownRunnable, 1000);
			} else {
				countDownRunning = false;
				// 倒计时结束回调
				if (tailViewListener != null) {
					tailViewListener.onCountDownFinished();
				}
			}
		}
	};

	/**
	 * Skips init, so the child views stay unset until bindModel inflates them, because hasInit is
	 * still false.
	 */
	public AdImmersiveFeedTailFrameView(Context context) {
		super(context, null);
	}

	/**
	 * Inflates at once, so a later bindModel does not inflate a second time.
	 */
	public AdImmersiveFeedTailFrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		hasInit = true;
	}

	private void init(Context context) {
		// Inflates into this view itself, so every view found below is a descendant of this
		// LinearLayout.
		LayoutInflater.from(context).inflate(R.layout.ad_feed_immersive_tail_view, this);

		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);
		//初始化View，为View添加点击事件
		avatarView = (SimpleDraweeView) findViewById(R.id.tail_frame_author_avatar);
		titleView = (TextView) findViewById(R.id.tail_frame_title);
		ratingRootView = findViewById(R.id.ad_mini_video_detail_rating_bar_root_view);
		scoreText = (TextView) findViewById(R.id.tail_frame_scope);
		ratingBar = (AppCompatRatingBar) findViewById(R.id.tail_frame_rating_bar);
		popularText = (TextView) findViewById(R.id.tail_frame_popular_text);
		subTitleView = (TextView) findViewById(R.id.tail_frame_sub_title);
		replayBtn = findViewById(R.id.tail_frame_replay_btn);
		checkBtnText = (TextView) findViewById(R.id.tail_frame_check_btn_txt);
		btnContainer = findViewById(R.id.tail_frame_btn_container);
		commandLayout = findViewById(R.id.command_layout);
		btnIcon = (SimpleDraweeView) findViewById(R.id.common_btn_icon);
		countDownText = (TextView) findViewById(R.id.ad_count_down_close_tv);
		downloadBtn = (RelativeLayout) findViewById(R.id.download_btn);

		// The rating bar's height is fixed to the intrinsic height of the star drawable, and its
		// width wraps its content.
		int height = getResources().getDrawable(R.drawable.ad_mini_video_tail_star).getIntrinsicHeight();
		ViewGroup.LayoutParams layoutParams = ratingBar.getLayoutParams();
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = height;
		ratingBar.setLayoutParams(layoutParams);

		// Seven views use this view as their click listener. In onClick the rating row, subtitle
		// and comment count fall to the hot-area branch.
		replayBtn.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		titleView.setOnClickListener(this);
		ratingRootView.setOnClickListener(this);
		subTitleView.setOnClickListener(this);
		commandLayout.setOnClickListener(this);
		popularText.setOnClickListener(this);
	}

	private boolean isTailFrameMissing(AdImmersiveModel adModel) {
		return adModel == null || adModel.mAdVideoAttachTailFrame == null;
	}

	/**
	 * Opens the common charge URL, jumps with the operator URL preferred, then reports the area
	 * with the tail page and the model's duration as a string.
	 */
	private void reportAreaClick(Als.Area areaId, AdImmersiveModel adModel) {
		AdEventReporter reporter = new AdEventReporter(adModel);
		reporter.openCommonChargeUrl();
		reporter.jumpPreferOperatorUrl(getContext());
		reporter.reportAreaClickWithParams(areaId, Als.Page.VIDEOLIST_TAIL.value, String.valueOf(adModel.duration), null);
	}

	/**
	 * The free-show exposure is skipped when the view is shown inside the video UI.
	 */
	private void reportTailShow(AdImmersiveModel adModel) {
		if (null != adModel && !isAttachedToVideo) {
			new AdEventReporter(adModel).reportFreeShow(Als.Page.VIDEOLIST_TAIL.value);
		}
	}

	/**
	 * 绑定Model
	 *
	 * @param adModel 视频item数据
	 * @param duration 倒计时秒数
	 */
	public void bindModel(final AdImmersiveModel adModel, int duration) {
		// Stored before the missing-data check, so even a hidden view keeps the new duration.
		countDownSeconds = duration;
		// 判断是否显示
		if (isTailFrameMissing(adModel)) {
			setVisibility(View.GONE);
			return;
		}

		if (!hasInit) {
			init(getContext());
			hasInit = true;
		}

		// Clears a pause left by reset or pause so the first tick is not dropped.
		isPaused = false;
		final AppInfo appInfo = adModel.mAdVideoAttachTailFrame;
		if (null != appInfo) {
			setVisibility(View.VISIBLE);
			// A missing icon keeps the avatar's space (INVISIBLE), while the missing text fields
			// below collapse (GONE).
			if (!TextUtils.isEmpty(appInfo.icon)) {
				avatarView.setImageURI(appInfo.icon);
				avatarView.setVisibility(VISIBLE);
			} else {
				avatarView.setVisibility(INVISIBLE);
			}


			if (TextUtils.isEmpty(appInfo.title)) {
				titleView.setVisibility(GONE);
			} else {
				titleView.setText(appInfo.title);
				titleView.setVisibility(VISIBLE);
			}

			if (TextUtils.isEmpty(appInfo.score)) {
				ratingRootView.setVisibility(GONE);
			} else {
				// Examples: "4.5" shows 4.5 and sets 4.5 stars, while "0", "-1" or "abc" hide the
				// rating row.
				try {
					float score = Float.parseFloat(appInfo.score);
					if (score <= 0) {
						ratingRootView.setVisibility(GONE);
					} else {
						ratingRootView.setVisibility(VISIBLE);
						scoreText.setText(String.valueOf(score));
						ratingBar.setRating(score);
					}
				} catch (NumberFormatException e) {
					//score不是数字时隐藏评分
					ratingRootView.setVisibility(GONE);
				}
			}

			if (TextUtils.isEmpty(appInfo.commentNum)) {
				popularText.setVisibility(GONE);
			} else {
				popularText.setVisibility(VISIBLE);
				popularText.setText(appInfo.commentNum);
			}

			if (TextUtils.isEmpty(appInfo.subTitle)) {
				subTitleView.setVisibility(GONE);
			} else {
				subTitleView.setVisibility(VISIBLE);
				subTitleView.setText(appInfo.subTitle);
			}

			LayoutParams layoutParams = (LayoutParams) btnContainer.getLayoutParams();
			// Worked out after the rating row's visibility is settled: 23dp above the buttons when
			// the row is gone, 18dp when it shows.
			int marginDp = ratingRootView.getVisibility() == GONE ? 23: 18;
			layoutParams.topMargin = DensityUtils.dip2px(getContext(), marginDp);
			btnContainer.setLayoutParams(layoutParams);

			commandLayout.setVisibility(VISIBLE);
			// Without an operator, the button keeps whatever text and icon it had before.
			if (null != adModel.operator()) {
				checkBtnText.setText(adModel.operator().desc);
				btnIcon.setImageURI(adModel.operator().icon);
			}

			//尾帧曝光上报
			reportTailShow(adModel);
			//启动定时器
			countDownRunning = true;
			// The initial text is set just below, so the full duration shows for a second before
			// the first tick.
			UiThreadUtils.postDelayed(countDownRunnable, 1000);

			countDownText.setText(String.format(getContext().getString(
					R.string.ad_tail_view_count_down), String.valueOf(countDownSeconds)));

			// The countdown is hidden when the config blocks auto-play of the next item and the
			// app is downloading, paused mid-download, or already clicked to block. The queued
			// tick then sees INVISIBLE and stops.
			if (AdConfig.getInstance().isBlockAutoPlayNext()
					&& (isDownloading(adModel) || adModel.hasClickToBlockAutoPlay)) {
				countDownText.setVisibility(INVISIBLE);
			} else {
				countDownText.setVisibility(VISIBLE);
			}
		} else {
			setVisibility(GONE);
		}

		// Must be set before getAdDownload, which reads the model back from the tag; onClick reads
		// it too.
		setTag(adModel);

		// With a download, a new holder is created on each bind, with this view as its click
		// interceptor, and the operator command layout is hidden.
		if (null != getAdDownload()) {
			downloadHelper = new ImmersiveDownloadHolder(getContext(),
					downloadBtn, Als.Page.VIDEOLIST_TAIL.value);
			downloadHelper.setClickInterceptor(this);
			downloadHelper.setIAdTailFrameViewListener(tailFrameListener);
			downloadHelper.bind(getContext(), adModel);
			commandLayout.setVisibility(GONE);
			downloadBtn.setVisibility(VISIBLE);
		} else {
			downloadBtn.setVisibility(GONE);
			commandLayout.setVisibility(VISIBLE);
		}
	}

	/**
	 * A paused download counts as downloading.
	 */
	private boolean isDownloading(AdBaseModel adModel) {
		switch (ViewUtils2.getDownloadStatus(adModel)) {
			case STATUS_DOWNLOADING:
			case STATUS_PAUSED:
				return true;
			default:
				return false;
		}
	}

	private AdDownload getAdDownload() {
		if (!(getTag() instanceof AdImmersiveModel)) {
			return null;
		}
		return ((AdImmersiveModel) getTag()).download();
	}

	/**
	 * Detach drops pending ticks, so a running, unpaused countdown is posted again here; removing
	 * first keeps a single tick chain.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerPlaybackListener();
		if (countDownRunning && !isPaused) {
			UiThreadUtils.removeCallbacks(countDownRunnable);
			UiThreadUtils.postDelayed(countDownRunnable, 1000);
		}
	}

	/**
	 * countDownRunning is kept, so reattaching can restart the countdown.
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unregisterPlaybackListener();
		UiThreadUtils.removeCallbacks(countDownRunnable);
	}

	/**
	 * Does nothing while GONE, as after reset, so playback events cannot change isPaused on a
	 * hidden view.
	 */
	public void pause() {
		if (getVisibility() == View.GONE) {
			return;
		}
		isPaused = true;
		UiThreadUtils.removeCallbacks(countDownRunnable);
	}

	/**
	 * Clears the pause flag even when no countdown runs, but posts a tick only while
	 * countDownRunning is true.
	 */
	public void resume() {
		if (getVisibility() == View.GONE) {
			return;
		}
		isPaused = false;
		if (!countDownRunning) {
			return;
		}
		UiThreadUtils.removeCallbacks(countDownRunnable);
		UiThreadUtils.postDelayed(countDownRunnable, 1000);
	}

	/**
	 * Drops any earlier listener so repeated attaches leave one registered. The listener holds
	 * this view weakly, so the registry's reference alone does not keep the view alive.
	 */
	private void registerPlaybackListener() {
		if (null != playbackListener) {
			unregisterPlaybackListener();
		}
		playbackListener = new WeakPlaybackListener(this);
		ListenerRegistry.instance.get().addListener(playbackListener);
	}

	private void unregisterPlaybackListener() {
		if (null != playbackListener) {
			ListenerRegistry.instance.get().removeListener(playbackListener);
		}
	}

	/**
	 * 重置UI
	 */
	public void reset() {
		// With isPaused true, any tick still queued returns at once. Being GONE also makes pause
		// and resume ignore playback events until the next bindModel.
		countDownSeconds = 5;
		isPaused = true;
		countDownRunning = false;
		setVisibility(GONE);
		UiThreadUtils.removeCallbacks(countDownRunnable);
	}

	/**
	 * The tail listener hears every click first. Replay and the operator button return early;
	 * name, icon and hot-area clicks also cache the model's common extra data. The model is read
	 * from the tag, so bindModel must have run.
	 */
	@Override
	public void onClick(View v) {
		final AdImmersiveModel adModel = (AdImmersiveModel) getTag();
		if (tailViewListener != null) {
			tailViewListener.onViewClicked(v);
		}

		if (v.getId() == R.id.tail_frame_replay_btn) {
			// Replay only reports the click, with the duration cast to int rather than passed as a
			// string.
			new AdEventReporter(adModel).reportFreeAreaClickIndex(Als.Area.TAIL_REPLAY_BTN,
					Als.Page.VIDEOLIST_TAIL.value, (int) adModel.duration);
			return;
		} else if (v == commandLayout) {
			// The operator button uses the operator charge URL and an operator jump with fallback
			// instead of the common ones.
			AdEventReporter reporter = new AdEventReporter(adModel);
			reporter.openOperatorChargeUrl();
			reporter.jumpWithOperatorFallback(getContext());
			reporter.reportAreaClickWithParams(Als.Area.TAIL_BUTTON,
					Als.Page.VIDEOLIST_TAIL.value, String.valueOf(adModel.duration), null);
			return;
		} else if (v == titleView) {
			reportAreaClick(Als.Area.TAIL_NAME, adModel);
		} else if (v == avatarView) {
			reportAreaClick(Als.Area.TAIL_ICON, adModel);
		} else {
			//其他的全部作为热区点击处理
			reportAreaClick(Als.Area.TAIL_HOTAREA, adModel);
		}
		DownloadCacheStore.cacheCommonExtra(adModel);
	}

	/**
	 * 是否在水滴广告播放UI上展示
	 */
	public void setIsAttachedToVideo(boolean isAttachedToVideo) {
		this.isAttachedToVideo = isAttachedToVideo;
	}

	/**
	 * 设置TailView的点击监听
	 */
	public void setIAdTailViewListener(TailViewListener listener) {
		this.tailViewListener = listener;
	}

	/**
	 * 设置水滴尾帧点击监听
	 */
	public void setIAdTailFrameViewListener(TailFrameListener listener) {
		this.tailFrameListener = listener;
	}

	/**
	 * Called by the download holder: hides the countdown and cancels the pending tick without
	 * calling onCountDownFinished.
	 */
	@Override
	public void onBlockAutoPlay() {
		countDownText.setVisibility(INVISIBLE);
		UiThreadUtils.removeCallbacks(countDownRunnable);
	}

	/**
	 * Consumes every touch that reaches this view, so it does not pass to views underneath.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	/**
	 * Passes registry events to the view through a weak reference, and ignores them once the view
	 * has been collected.
	 */
	static class WeakPlaybackListener implements ListenerRegistry.Listener {
		public final Reference<AdImmersiveFeedTailFrameView> viewRef;

		public WeakPlaybackListener(final AdImmersiveFeedTailFrameView view) {
			viewRef = new WeakReference<>(view);
		}

		@Override
		public void onEvent(int event, Object args) {
			AdImmersiveFeedTailFrameView view = viewRef.get();
			if (view == null) {
				return;
			}
			// 8: 暂停，9: 恢复
			switch (event) {
				case 8:
					view.pause();
					break;
				case 9:
					view.resume();
					break;
			}
		}
	}
}
