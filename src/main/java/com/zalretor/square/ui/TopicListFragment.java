/*
 * Hosts a scrollable feed of topics with voice comments, built lazily the first time the page is
 * shown rather than when its view is created. lifecycleShow and lifecycleHide drive the feed: the
 * first show builds the list and starts loading, later shows resume audio handling, and each hide
 * stops playback and logs how long the feed was on screen. Loading goes through the presenter, and
 * the results come back to showTopics or onRefreshError. A recorded voice comment is inserted
 * locally at once and then handed to the model for upload. A "post_id" argument opens that post's
 * detail page once per bundle.
 */
package com.zalretor.square.ui;

import com.lorvidor.elvetor.player.AudioPlayer;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.adapter.RecyclerArrayAdapter;
import com.lorvidor.elvetor.base.BasePageFragment;
import com.lorvidor.elvetor.page.RefreshableFragment;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.ui.core.ChatRoomView;
import com.lorvidor.elvetor.ui.core.LifecycleObservable;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.view.EasyRecyclerView;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.AppManger;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.square.R;
import com.zalretor.square.listener.AudioRecordListener;
import com.zalretor.square.mvp.presenter.TopicListModel;
import com.zalretor.square.mvp.presenter.TopicListPresenter;
import com.zalretor.square.mvp.view.TopicListView;
import com.zalretor.square.mvp.view.TopicListViewImpl;
import com.zalretor.square.network.SquareNetworkClient;
import com.zalretor.square.network.api.VoiceApi;
import com.zalretor.square.network.entity.AudioData;
import com.zalretor.square.network.entity.TopicBean;
import com.zalretor.square.network.entity.TopicVoiceBean;
import com.zalretor.square.network.entity.UserBean;
import com.zalretor.square.network.entity.post.ListBean;
import com.zalretor.square.ui.adapter.TopicListAdapter;
import com.zalretor.square.ui.adapter.controller.TopicListController;
import com.zalretor.square.ui.adapter.controller.TopicListControllerListener;
import com.zalretor.square.ui.adapter.holder.topic.TopicImageHolder;
import com.zalretor.square.ui.widget.DividerDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TopicListFragment extends BasePageFragment implements WeakHandler.WeakHandlerCallback,
														RefreshableFragment, LifecycleObservable, ChatRoomView, TopicListView, SquareNetworkClient.SquareNetworkListener {
	private TopicListAdapter adapter;
	private EasyRecyclerView recyclerView;
	private TopicListController controller;
	private ViewStub viewStub;
	private LottieAnimationView loadingView;

	/**
	 * True between lifecycleShow and lifecycleHide; gates the delayed audio task and the
	 * time-on-feed event.
	 */
	private boolean visible = false;

	/**
	 * Shared by the delayed audio task and the hide and destroy paths, which clear every pending
	 * callback on it.
	 */
	private WeakHandler handler = new WeakHandler(this);
	/**
	 * Holds this fragment as its view and receives voice uploads from sendVoice.
	 */
	private TopicListModel model;

	/**
	 * Created in onCreate, so it exists before initViews installs the controller listener that
	 * queries it.
	 */
	private SquareNetworkClient networkClient;

	private FrameLayout rootContainer;
	/**
	 * Stops the same "post_id" from opening the detail page twice; refreshData clears it so a new
	 * bundle can open one again.
	 */
	private boolean postIdHandled;

	@Override
	protected BasePresenter createPresenter() {
		return newPresenter();
	}

	/**
	 * Builds the model before returning the presenter, so model is set once the presenter has been
	 * created; fetchTopics casts mPresenter back to this type.
	 */
	protected TopicListPresenter newPresenter() {

		model = new TopicListModel();
		model.setView(this);
		return new TopicListPresenter();
	}

	@Keep
	public static Fragment newInstance(Bundle bundle) {
		TopicListFragment fragment = new TopicListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int getContentViewId() {
		return R.layout.fragment_topic_list_view;
	}

	@Override
	protected Object getPresenterView() {
		TopicListViewImpl viewImpl = new TopicListViewImpl();
		viewImpl.setView(this);
		return viewImpl;
	}

	@Override
	public void refreshData(Bundle bundle) {
		postIdHandled = false;
		handlePostArgs(bundle);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Replays a show that arrived while rootView was still null, now that the view exists.
		if (needsDeferredShow()) {
			lifecycleShow("");
		}
	}

	@Override
	public void lifecycleHide(String s) {

		if (adapter != null) {

			adapter.stopAll();
		}

		//生命周期 timer
		if (visible) {
			long duration = (System.currentTimeMillis() - viewStartTime) / 1000;

			if (duration > 0 && duration < 864000) {
				//发送曝光事件
				Map<String, Object> map = new HashMap<>();
				try {
					map.put("duration", duration);
				} catch (Exception e) {
					e.printStackTrace();
				}
				EventLogger.getInstance().log("square_topic_feed_left", "", map);
			}
		}

		// Drops the delayed audio task from scheduleAudioResume so it cannot fire after the page
		// is hidden.
		handler.removeCallbacksAndMessages(null);

		visible = false;

		if (adapter != null) {
			adapter.setPinned(visible);
		}
	}

	/**
	 * Set when a show arrives before the view exists; onViewCreated then calls lifecycleShow again
	 * through needsDeferredShow.
	 */
	private boolean pendingShow = false;
	/**
	 * Flips to true on the first show with a view, so initViews and the first load run only once.
	 */
	private boolean loaded;
	private long viewStartTime;

	@Override
	public void lifecycleShow(String s) {

		if (rootView == null) {
			pendingShow = true;
			return;
		}
		// The first show builds the list and reads the fragment arguments; later shows only queue
		// the one-second audio task.
		if (!loaded) {
			loaded = true;
			initViews();
			handlePostArgs(getArguments());

		} else {
			scheduleAudioResume();
		}

		boolean lastVisible = visible;
		viewStartTime = System.currentTimeMillis();
		visible = true;

		if (adapter != null) {
			adapter.setPinned(visible);
		}
	}

	/**
	 * Opens the detail page for a post id given as a decimal string: "123" becomes the JSON body
	 * {"post_id":123}, is fetched on the io scheduler and handled on the main thread. The flag is
	 * set before parsing, so a value such as "abc" fails in Long.parseLong, shows the failure
	 * toast and is not tried again for this bundle.
	 */
	private void handlePostArgs(Bundle arguments) {
		if (arguments != null && arguments.containsKey("post_id") && !postIdHandled) {
			String postId = arguments.getString("post_id");
			if (!TextUtils.isEmpty(postId)) {
				try {
					postIdHandled = true;
					long pid = Long.parseLong(postId);
					JSONObject object = new JSONObject();
					object.put("post_id", pid);
					addDisposable(Speedy.get().appendObservalApi(VoiceApi.class)
							.getPost(object.toString())
							.subscribeOn(io.reactivex.schedulers.Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.map(result -> extractPost(result))
							.subscribe(post -> openPostDetail(post), e -> onOpenPostError(e))
					);
				} catch (Exception e) {
					ToastUtil.show(AppManger.getInstance().getApp(), "跳转失败，请重试");
				}
			}
		}
	}

	private static ListBean extractPost(RealRsp result) throws Exception {
		return (ListBean)result.data;
	}

	private static void openPostDetail(ListBean post) throws Exception {
		// Posts with no content are dropped without opening a page.
		if (post.getContent() != null) {
			PostDetailActivity.start(post, -1);
		}
	}

	private static void onOpenPostError(Throwable e) throws Exception {
		ToastUtil.show(AppManger.getInstance().getApp(), "跳转失败，请重试");
	}

	/**
	 * After one second, and only if the page is still visible at that moment, calls pauseAudio on
	 * the adapter.
	 */
	private void scheduleAudioResume() {
		if (adapter != null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (visible) {
						adapter.pauseAudio();
					}
				}
			}, 1000);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);

		// Releases the shared player singleton along with this page's handler callbacks and
		// network client.
		AudioPlayer.getInstance().release();
		if (networkClient != null) {
			networkClient.destroy();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		networkClient = new SquareNetworkClient(getActivity(), this);
	}

	@Override
	public void handleWeakMessage(Message msg) {
	}

	/** Both the page and the network client's listener name this; the topic list does nothing on it. */
	@Override
	public void onNetworkChanged(int networkType) {
	}

	/**
	 * Adds the comment to the list first, marked local and using the record path as both file and
	 * mp3 URL, then passes it to the model for upload. If any step of the local insert throws, for
	 * example Long.parseLong on the stored uid, the insert is skipped but the upload still runs.
	 */
	private void sendVoice(int duration, String recordPath, long topicId) {
		if (adapter != null) {
			try {

				TopicVoiceBean item = new TopicVoiceBean();
				item.setTopic_id(topicId);
				UserBean userBean = new UserBean();
				userBean.setUser_icon(AccountUtils.getUserIcon(AppManger.getInstance().getApp()));
				userBean.setUid(Long.parseLong(AccountUtils.getUid(AppManger.getInstance().getApp())));
				item.setUser(userBean);

				item.setLocal(true);

				AudioData audioData = new AudioData();
				audioData.setDuration(duration);

				// The id is the negated clock reading, so a time of 1,700,000,000,000 ms gives
				// -1,700,000,000,000, a different value for each millisecond.
				audioData.setAudio_id(System.currentTimeMillis() * (-1));
				audioData.setFile_url(recordPath);
				audioData.setMp3_url(recordPath);

				item.setAudio(audioData);
				adapter.addVoiceToTopic(item);

				//重新设置holder状态
				resetTopicHolder(topicId);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (model != null) {
			model.sendVoice(duration, recordPath, topicId);
		}
	}

	private void initViews() {
		final View parent = getRootView();
		rootContainer = rootView.findViewById(R.id.fl_root_topic);
		viewStub = rootView.findViewById(R.id.topic_viewstub);
		// The stub must be inflated before the list and the header layout can be found below.
		viewStub.inflate();

		recyclerView = parent.findViewById(R.id.rv_topic_list);
		if (getArguments() != null) {

			// Optional "extraInsets" from the arguments become padding on the root container.
			Rect insets = getArguments().getParcelable("extraInsets");

			if (insets != null) {
				rootContainer.setPadding(insets.left, insets.top, insets.right, insets.bottom);
			}
		}
		adapter = new TopicListAdapter(getContext());

		View view = parent.findViewById(R.id.base_audio_record_indicator_layout);
		adapter.setHeaderView(view);

		adapter.setListener(new AudioRecordListener() {
			@Override
			public void onSendVoice(final int duration, final String recordPath, final long topicId) {
				// A logged-out user is sent to login first, and the comment is sent only from
				// onLoginSuccess.
				if (!AccountUtils.isLogin(getActivity())) {
					LoginManager2.getInstance().login(EMConstant.LoginPageSource.topic_list.toString()).login(getActivity(), new LoginCallback() {
						@Override
						public void onLoginSuccess() {
							sendVoice(duration, recordPath, topicId);
						}
					}).setTitle("请登录").show();
				} else {
					sendVoice(duration, recordPath, topicId);
				}
			}

			@Override
			public void onCommentLongPress(int topicId) {
				// Hands the value on to resetHolderBackground, which looks up a view at that
				// adapter position.
				resetHolderBackground(topicId);
			}

			@Override
			public void onEmptyTap() {

				ToastUtil.show("暂无语评 按住发布语音评论");
			}

			@Override
			public void onStopAll() {

				stopVisibleAudio();
			}
		});

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setRefreshingColorResources(R.color.refresh_main_color);
		if (getActivity() != null) {
			int color = getResources().getColor(R.color.color_f5f5f5);

			DividerDecoration decoration = new DividerDecoration(
					color, DensityUtils.dp2px(getActivity(), 8.0f)
			);

			// Items are separated by 8 dp dividers, with none drawn after the last item.
			decoration.setDrawLast(false);
			recyclerView.addItemDecoration(decoration);
		}

		recyclerView.setRefreshListener(this::onRefresh);

		TextView emptyView = (TextView) recyclerView.getEmptyView().findViewById(R.id.tv_list_empty);
		emptyView.setText(AppManger.getInstance().getApp().getString(R.string.square_content_empty));

		adapter.setMore(R.layout.item_more, new RecyclerArrayAdapter.OnMoreListener() {
			@Override
			public void onMoreShow() {
				// Reaching the footer loads the next page (refresh false).
				fetchTopics(false);
			}

			@Override
			public void onMoreClick() {

			}
		});
		adapter.setNoMore(R.layout.item_nomore);
		adapter.setError(R.layout.item_error, new RecyclerArrayAdapter.ErrorListener() {
			@Override
			public void onErrorRetry() {
				// Tapping the error footer resumes load-more, which undoes the pauseMore call in
				// onRefreshError.
				adapter.resumeMore();
			}

			@Override
			public void onErrorClick() {

			}
		});

		recyclerView.getErrorView().setOnClickListener(this::onRetryClick);

		loadingView = recyclerView.getProgressView().findViewById(R.id.lav_loading);

		recyclerView.setAdapter(adapter);
		controller = new TopicListController(recyclerView.getRecyclerView(), null);

		controller.setEnabled(true);

		controller.setListener(new TopicListControllerListener() {
			@Override
			public boolean checkNetwork(boolean forward) {
				// When the network is down the check shows a toast and returns false.
				boolean available = networkClient.isNetworkAvailable();
				if (!available) {
					showToast("网络异常，请稍后重试");
				}
				return available;
			}
		});

		// The progress view and its animation stay up until showTopics or onRefreshError cancels
		// the animation.
		recyclerView.showProgress();

		loadingView.playAnimation();
		fetchTopics(false);
	}

	private void onRefresh() {
		fetchTopics(true);
	}

	private void onRetryClick(View view) {

		// With nothing loaded a retry does a full refresh; otherwise it asks for the next page.
		if (adapter.getCount() == 0) {
			fetchTopics(true);
		} else {
			fetchTopics(false);
		}
	}

	/**
	 * Stops each TopicImageHolder currently on screen and clears pending handler tasks first. On
	 * an empty list both visible positions are -1, so the loop runs once, finds no view and stops
	 * nothing.
	 */
	private void stopVisibleAudio() {
		try {
			handler.removeCallbacksAndMessages(null);

			LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getRecyclerView().getLayoutManager();

			int first = layoutManager.findFirstVisibleItemPosition();
			int last = layoutManager.findLastVisibleItemPosition();

			//设置当前页面所有的语音
			if (adapter != null && recyclerView != null && recyclerView.getRecyclerView() != null && recyclerView.getRecyclerView().getLayoutManager() != null) {

				for (int i = first; i <= last; i ++) {
					View child = recyclerView.getRecyclerView().getLayoutManager().findViewByPosition(i);

					if (child != null) {
						RecyclerView.ViewHolder holder = recyclerView.getRecyclerView().getChildViewHolder(child);

						if (holder != null && holder instanceof TopicImageHolder) {
							((TopicImageHolder) holder).stop();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemChanged(int pos) {
	}

	@Override
	public void onItemRemoved(int pos) {
	}

	/**
	 * Applies a page of results, then shows the empty view or the list depending on the adapter's
	 * total count after the update.
	 */
	public void showTopics(List<TopicBean> list , boolean refresh) {

		recyclerView.setRefreshing(false);
		if (adapter != null) {
			adapter.setTopics(list ,refresh);

			if (adapter.getCount() == 0) {
				recyclerView.showEmpty();
			} else {
				recyclerView.showRecycler();
			}
		}
		loadingView.cancelAnimation();
	}

	/**
	 * An empty adapter shows the full-page error view, whose click runs onRetryClick; otherwise
	 * the loaded items stay and load-more is paused.
	 */
	public void onRefreshError() {
		recyclerView.setRefreshing(false);
		if (adapter.getCount() == 0) {
			recyclerView.showError();
		} else {
			recyclerView.showRecycler();
		}

		loadingView.cancelAnimation();
		adapter.pauseMore();
	}

	@Override
	public void onDataEmpty() {

	}

	/**
	 * Starts the presenter's load, and on refresh also shows the pull spinner and resets the
	 * controller.
	 */
	public void fetchTopics(boolean refresh) {

		((TopicListPresenter)mPresenter).loadTopics(refresh);
		if (refresh) {
			recyclerView.setRefreshing(true);
			resetController();
		}
	}

	public void resetController() {
		if (controller != null) {
			controller.reset();
		}
	}

	@Override
	protected boolean close() {
		return false;
	}

	public void stopLoadMore() {
		if (adapter != null) {
			adapter.stopMore();
		}
	}

	@Override
	public void onVoiceSent(TopicVoiceBean bean) {
		if (adapter != null) {

			ToastUtil.show("发送语音成功～");

			Map<String, Object> map = new HashMap<>();

			map.put("topic_id", bean.getTopic_id());
			EventLogger.getInstance().log("square_topic_send_audio_success", "topic_feed", map);
		}
	}

	@Override
	public void showMessage(String msg) {
		ToastUtil.show(msg);
	}

	@Override
	public void onVoiceSendError(Throwable throwable) {

		ToastUtil.show("上传失败，请稍候重试");
	}

	/**
	 * Resets the holder of the topic that just got a local comment. If the topic is not in the
	 * adapter, not laid out on screen, or not shown by a TopicImageHolder, the method pauses
	 * adapter audio instead.
	 */
	private void resetTopicHolder(long topicId) {
		if (adapter != null && recyclerView != null && recyclerView.getRecyclerView() != null && recyclerView.getRecyclerView().getLayoutManager() != null) {
			int position = adapter.indexOfTopic(topicId);
			if (position == -1) {
				adapter.pauseAudio();
				return;
			}

			View child = recyclerView.getRecyclerView().getLayoutManager().findViewByPosition(position);
			if (child == null) {
				adapter.pauseAudio();
				return;
			}

			RecyclerView.ViewHolder holder = recyclerView.getRecyclerView().getChildViewHolder(child);
			if (holder == null) {
				adapter.pauseAudio();
				return;
			}

			if (! (holder instanceof TopicImageHolder)) {
				adapter.pauseAudio();
				return;
			}

			((TopicImageHolder) holder).reset();
		}
	}

	/**
	 * Restores the default background of the TopicImageHolder at the given position; -1,
	 * off-screen positions and other holder types are ignored.
	 */
	private void resetHolderBackground(int position) {
		if (adapter != null && recyclerView != null && recyclerView.getRecyclerView() != null && recyclerView.getRecyclerView().getLayoutManager() != null) {
			if (position == -1) {
				return;
			}

			View child = recyclerView.getRecyclerView().getLayoutManager().findViewByPosition(position);
			if (child == null) {
				return;
			}

			RecyclerView.ViewHolder holder = recyclerView.getRecyclerView().getChildViewHolder(child);
			if (holder == null) {
				return;
			}

			if (! (holder instanceof TopicImageHolder)) {
				return;
			}

			((TopicImageHolder) holder).setDefaultBackground();
		}
	}

	/**
	 * True only for a show that was deferred and has not yet led to a load.
	 */
	public boolean needsDeferredShow() { return pendingShow && !loaded; }

	@Override
	public LifecycleObservable getLifecycleObserver() {
		return this;
	}

}
