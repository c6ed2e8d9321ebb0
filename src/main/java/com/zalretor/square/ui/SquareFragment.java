/*
 * Shows a feed of square posts in a pull-to-refresh list with load-more and error footers, inline
 * video autoplay, likes, sharing, group chat and private chat entry points. Views are built once,
 * on the first lifecycleShow after the root view exists, and the helper controllers are all
 * attached to the inner RecyclerView there. Loads go through requestData, which runs the
 * presenter's loadList on TaskExecutor. Published, updated and deleted posts arrive as main-thread
 * EventBus events that edit the adapter in place. The isVisible flag, set by lifecycleShow and
 * cleared by lifecycleHide, gates autoplay, loading and the page enter and leave events.
 */
package com.zalretor.square.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvidor.elvetor.adapter.RecyclerArrayAdapter;
import com.lorvidor.elvetor.base.BasePageFragment;
import com.lorvidor.elvetor.chatgroup.ChatGroupFactory;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.ClickUtil;
import com.lorvidor.elvetor.commonlib.DebugLog;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.page.RefreshableFragment;
import com.lorvidor.elvetor.ui.core.ActivityHelper;
import com.lorvidor.elvetor.ui.core.ChatRoomView;
import com.lorvidor.elvetor.ui.core.LifecycleObservable;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.skeleton.SkeletonView;
import com.lorvidor.elvetor.uikit.widget.TabLayout;
import com.lorvidor.elvetor.uikit.widget.TabSelectListener;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.view.EasyRecyclerView;
import com.zalretor.android.lib.AppManger;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.square.R;
import com.zalretor.square.event.PostDeletedEvent;
import com.zalretor.square.event.PostSuccessEvent;
import com.zalretor.square.event.PostUpdateEvent;
import com.zalretor.square.listener.OnSquareClickListener;
import com.zalretor.square.listener.PlayStateListener;
import com.zalretor.square.mvp.presenter.LikeController;
import com.zalretor.square.mvp.presenter.SquarePresenter;
import com.zalretor.square.mvp.view.SquareView;
import com.zalretor.square.network.SquareNetworkClient;
import com.zalretor.square.network.SquareNetworkClient.SquareNetworkListener;
import com.zalretor.square.network.entity.TopicData;
import com.zalretor.square.network.entity.post.ListBean;
import com.zalretor.square.ui.adapter.SquareListAdapter;
import com.zalretor.square.ui.adapter.VideoStateListener;
import com.zalretor.square.ui.adapter.controller.AutoPlayController;
import com.zalretor.square.ui.adapter.controller.FlowerController;
import com.zalretor.square.ui.adapter.controller.NetworkGuard;
import com.zalretor.square.ui.adapter.controller.StatsController;
import com.zalretor.square.ui.adapter.controller.TopicListController;
import com.zalretor.square.ui.adapter.controller.VideoController;
import com.zalretor.square.ui.adapter.holder.BaseSquareHolder;
import com.zalretor.square.ui.dialog.ActionDialog;
import com.zalretor.square.ui.dialog.ActionDialogHelper;
import com.zalretor.square.ui.widget.DividerDecoration;
import com.zalretor.square.util.AudioPlayer;
import com.zalretor.square.util.PostTypeUtil;
import com.zalretor.square.util.ShareHelper;
import com.zalretor.square.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SquareFragment extends BasePageFragment implements RefreshableFragment, LifecycleObservable, ChatRoomView, TabLayout.OnTabClickListener, SquareNetworkListener {
  /**
   * Bound to the main looper. lifecycleHide drops every pending callback and message on it.
   */
  private Handler mainHandler;
  private SkeletonView skeletonView;
  ViewStub viewStub;
  public EasyRecyclerView recyclerView;
  public SquareListAdapter adapter;
  private AutoPlayController autoPlayController;
  private StatsController statsController;
  private TopicListController preloadController;
  private FlowerController flowerController;
  private LottieAnimationView loadingView;

  private ActionDialogHelper actionDialogHelper;
  private ActionDialog actionDialog;

  /**
   * True between lifecycleShow and lifecycleHide. autoplay, isLoadAllowed, triggerAutoPlay and the
   * enter and leave events all check it.
   */
  private boolean isVisible;
  private boolean viewsInitialized; // View 在整个生命周期内只初始化一次

  /**
   * Created in onCreate, before any view exists, so isLoadAllowed and the network guard can query
   * it at any time. Destroyed in onDestroy.
   */
  private SquareNetworkClient networkHelper;
  private LikeController likeController;

  /**
   * When non-empty, a newly published post gets a TopicData carrying this title before it is
   * inserted.
   */
  private String topicTitle;
  /**
   * Set by onTabClick after it starts a refresh. onPullRefresh reads it to pick the refresh source
   * "tab" or "down", then clears it.
   */
  private boolean fromTab;
  private AudioPlayer audioPlayer;
  /**
   * Stamped on every lifecycleShow. lifecycleHide subtracts it to get the time spent on the page.
   */
  private long enterTime;

  /**
   * The handler is created in the constructor, so it exists even if lifecycleHide runs before
   * onCreate.
   */
  public SquareFragment() {
    mainHandler = new Handler(Looper.getMainLooper());
  }

  @Override
  protected BasePresenter createPresenter() {
    return providePresenter();
  }

  /**
   * Receives row taps from the adapter. Every handler except onPrivateChatClick returns early when
   * the fragment is detached from its activity.
   */
  private OnSquareClickListener squareClickListener = new OnSquareClickListener() {
    @Override
    public void onMoreClick(final int position) {
      if (null == getActivity()) {
        return;
      }

      // Only one action dialog can be open at a time. The dismiss listener nulls this field so
      // that the next tap can open another.
      if (actionDialog != null) {
        return;
      }

      actionDialog = new ActionDialog(getActivity());
      actionDialogHelper = new ActionDialogHelper(getActivity(), actionDialog, SquareFragment.this);
      ListBean item = adapter.getItem(position);
      actionDialogHelper.show(item, adapter);

      actionDialog.setOnDismissListener(() -> onActionDialogDismiss());
    }

    private void onActionDialogDismiss() {
      actionDialog = null;
      actionDialogHelper = null;
    }

    @Override
    public void onLikeClick(final int position, final ListBean data) {
      if (null == getActivity()) {
        return;
      }
      try {
        // A logging failure is swallowed so that the like request still goes out.
        EventLogger.getInstance().log("square_post_like_button_clk", adapter.getPageKey(), adapter.buildPostParams(data));
      } catch (Exception e) {
        e.printStackTrace();
      }
      likeController.like(position, data);
    }

    @Override
    public void onShareClick(int position) {
      if (null == getActivity()) {
        return;
      }
      ListBean data = adapter.getItem(position);
      ShareHelper.getInstance().share(data, "square_page", getActivity());
    }

    @Override
    public void onGroupChatClick(int position) {
      if (getActivity() == null) {
        return;
      }
      ListBean data = adapter.getItem(position);
      try {
        // If the post has no content or no group chat, the exception is caught and nothing opens.
        ChatGroupFactory.getInstance().getChatManager().start(getActivity(),
            data.getContent().getGroup_chat().getGroup_id(),
            null, EMConstant.GroupChatSource.square_page, buildPostParams(data), null);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onGroupChatJoin(int position) {
      if (getActivity() == null) {
        return;
      }
      ListBean data = adapter.getItem(position);
      try {
        ChatGroupFactory.getInstance().getChatManager().start(getActivity(),
            data.getContent().getGroup_chat().getGroup_id(),
            null, EMConstant.GroupChatSource.square_page, buildPostParams(data), null);
        // Reported only after start returns, because an exception from start skips this line.
        reportGroupChatClick(data);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onSongClick(int position) {
      if (getActivity() == null) {
        return;
      }
      ListBean item = adapter.getItem(position);
      // Posts without a song ignore the tap.
      if (item.getContent() == null || item.getContent().getSong() == null) {
        return;
      }
      try {
        // When logged out, the chat with the song starts only in onLoginSuccess, but
        // reportSongClick still runs as soon as the login dialog is shown.
        if (!AccountUtils.isLogin(getActivity())) {
          LoginManager2.getInstance().setSource(EMConstant.LoginPageSource.square_page.toString()).login(
              getActivity(), new LoginCallback() {
                @Override
                public void onLoginSuccess() {
                  try {
                    ChatGroupFactory.getInstance().getChatManager().start(getActivity(),
                        item.getContent().getGroup_chat().getGroup_id(),
                        null, EMConstant.GroupChatSource.square_page, buildPostParams(item), item.getContent().getSong());
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
              }
          ).show();
        } else {
          ChatGroupFactory.getInstance().getChatManager().start(getActivity(),
              item.getContent().getGroup_chat().getGroup_id(),
              null, EMConstant.GroupChatSource.square_page, buildPostParams(item), item.getContent().getSong());
        }
        reportSongClick(item);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onPrivateChatClick(int position) {
      // Uses the landpage login source, unlike the song tap, which uses square_page.
      if (!AccountUtils.isLogin(getContext())) {
        LoginManager2.getInstance().setSource(EMConstant.LoginPageSource.landpage.toString()).login(
            getActivity(),
            new LoginCallback() {
              @Override
              public void onLoginSuccess() {
                openPrivateChat(position);
              }
            }
        ).show();
      } else {
        openPrivateChat(position);
      }
    }
  };

  /**
   * Packs the post author's uid, nickname, icon and online flag into a JSON string and routes to
   * the private chat page with type 6. If the post has no user, a network-error toast is shown
   * instead.
   */
  private void openPrivateChat(int position) {
    ListBean data = adapter.getItem(position);
    if (data.getUser() == null) {
      ToastUtil.show("网络异常，请稍后重试");
      return;
    }

    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("t_uid", String.valueOf(data.getUser().getUid()));
      jsonObject.put("nick_name", data.getUser().getNick_name());
      jsonObject.put("user_icon", data.getUser().getUser_icon());
      jsonObject.put("is_alive", data.getUser().getIs_online());

    } catch (JSONException e) {
      e.printStackTrace();
    }

    ARouter.getInstance().build("/act/privateChat")
        .withInt("type", 6).withString("data", jsonObject.toString()).navigation();
  }

  /**
   * Values are turned into strings by concatenating with "". If an exception is thrown partway
   * through, the map is returned with only the keys added so far.
   */
  private HashMap<String, String> buildPostParams(ListBean item) {
    HashMap<String, String> map = new HashMap<>();
    try {
      map.put("post_type", "" + PostTypeUtil.getPostType(item));
      map.put("post_id", "" + item.getPost_id());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return map;
  }

  private void reportSongClick(ListBean bean) {
    Map<String, Object> map = new HashMap<>();
    try {
      map.put("style", "square_page");
      map.put("post_type", PostTypeUtil.getPostType(bean));
      map.put("post_id", bean.getPost_id());
      map.put("item_id", bean.getContent().getSong().getId());
      map.put("group_id", bean.getContent().getGroup_chat().getGroup_id());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void reportGroupChatClick(ListBean item) {
    Map<String, Object> map = new HashMap<>();
    try {
      map.put("post_type", PostTypeUtil.getPostType(item));
      map.put("post_id", item.getPost_id());
      map.put("group_id", item.getContent().getGroup_chat().getGroup_id());
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Logged even when building the map failed partway, so it carries whichever fields were filled
    // before the exception.
    EventLogger.getInstance().log("group_chat_clk", "square_page", map);
  }

  /**
   * When a video first renders, the stats record receives pos + 1 and a count of 1, so row 0 is
   * recorded as 1. The topic preload refresh runs unless the app config disables preloading.
   */
  private VideoStateListener videoRenderListener = new VideoStateListener() {
    @Override
    public void onVideoRenderingStart(int pos) {
      ToastUtils.log("Video", "onVideoRenderingStart " + pos);
      statsController.record(adapter.getItems(), pos + 1, 1, "RENDERING");

      if (!AppConfig2.isPreloadDisabled()) {
        preloadController.refreshTopic();
      }
    }
  };

  public static SquareFragment newInstance(Bundle bundle) {
    SquareFragment fragment = new SquareFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This fragment is passed in as the listener, so network changes come back through
    // onNetworkChanged.
    networkHelper = new SquareNetworkClient(getActivity(), this);
    // Registered here and unregistered first thing in onDestroy. The event handlers check adapter
    // for null because events can arrive before initViews has run.
    EventBus.getDefault().register(this);
    addTabListener();
  }

  /**
   * Shows the page only while the hosting activity is alive. lifecycleShow then builds the views
   * on first use.
   */
  @Override
  public void initData() {
    if (ActivityHelper.isAlive(getActivity())) {
      lifecycleShow("");
    }
  }

  protected void onAfterViews() {
    // For override
  }

  /**
   * Fetches the latest page without the full-screen loading view.
   */
  public void reload() {
    requestData(true, false);
  }

  /**
   * Runs once, from lifecycleShow. The stub is inflated first because the list, empty, error and
   * progress views all live inside it.
   */
  private void initViews() {
    View rootView = getRootView();

    viewStub = this.rootView.findViewById(R.id.square_viewstub);
    viewStub.inflate();

    recyclerView = rootView.findViewById(R.id.rv_square_list);
    adapter = new SquareListAdapter(this);
    adapter.setPageKey(getPageName());
    adapter.setOnSquareClickListener(squareClickListener);
    adapter.setOnVideoStateChangeListener(videoRenderListener);

    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.setRefreshingColorResources(R.color.refresh_main_color);

    if (null != getActivity()) {
      DividerDecoration decoration =
          new DividerDecoration(
              getResources().getColor(R.color.color_f5f5f5),
              DensityUtils.dipToPx(getActivity(), 1.0F));
      // No divider is drawn after the last row.
      decoration.setDrawLast(false);

      recyclerView.addItemDecoration(decoration);
    }

    recyclerView.setRefreshListener(() -> onPullRefresh());

    TextView emptyTextView = recyclerView.getEmptyView().findViewById(R.id.tv_list_empty);
    emptyTextView.setText("空空如也");

    // When the footer scrolls into view, the next page is appended (loadLatest false, no spinner).
    adapter.setMore(R.layout.square_item_margin_more,
      new RecyclerArrayAdapter.OnMoreListener() {
        @Override
        public void onMoreShow() {
          requestData(false, false);
        }

        @Override
        public void onMoreClick() {
        }
      });
    adapter.setNoMore(R.layout.square_item_margin_nomore);
    adapter.setError(R.layout.item_error,
      new RecyclerArrayAdapter.OnErrorListener() {
        @Override
        public void onErrorShow() {
        }

        @Override
        public void onErrorClick() {
          // Tapping the error footer resumes load-more, which shows the more footer again and so
          // requests the next page.
          adapter.resumeMore();
        }
      });

    // The full-screen error view retries with the loading view shown.
    recyclerView.getErrorView().setOnClickListener(SquareFragment.this::onRetryClick);
    loadingView = recyclerView.getProgressView().findViewById(R.id.lav_loading);
    recyclerView.setAdapter(adapter);
    new VideoController(recyclerView.getRecyclerView());

    autoPlayController = new AutoPlayController(recyclerView.getRecyclerView());
    autoPlayController.setPlayStateListener(playStateListener);
    // The autoplay controller asks isLoadAllowed before it loads anything.
    autoPlayController.setLoadAllowedChecker(() -> isLoadAllowed());
    statsController = new StatsController(getActivity());

    // StatsController is created just above so that autoplay can record into it.
    autoPlayController.setStatsController(statsController);

    preloadController = new TopicListController(recyclerView.getRecyclerView(), autoPlayController);
    preloadController.setPlayStateListener(playStateListener);
    // Returns the current availability. The offline toast appears only when hint is false.
    preloadController.setNetworkGuard(new NetworkGuard() {
      @Override
      public boolean checkNetwork(boolean hint) {
        boolean available = networkHelper.isAvailable();
        if (!hint && !available) {
          showToast("网络异常，请稍后重试");
        }
        return available;
      }
    });

    flowerController = new FlowerController(recyclerView.getRecyclerView());

    likeController = new LikeController(this);
    likeController.bind(recyclerView.getRecyclerView());

    skeletonView = new SkeletonView(getActivity());
    skeletonView.setLayoutId(R.layout.square_list_skeleton);
    // Starts the first load with the loading view shown, the same path as the error retry.
    onRetryClick(skeletonView);

    // Subclass hook, called after every controller is wired.
    onAfterViews();
  }

  private void onPullRefresh() {
    requestData(true, false);
    String refreshSource = fromTab ? "tab" : "down";
    EventLogger.getInstance().log("square_page_refresh", refreshSource);
    fromTab = false;
  }

  private void onRetryClick(View view) {
    requestData(false, true);
  }

  /**
   * 页面可见、有网且未被拦截时允许加载
   */
  private boolean isLoadAllowed() {
    // All three must hold: the page is visible, the network is available, and shouldBlockLoad,
    // which is false here, does not veto.
    return isVisible && networkHelper.isAvailable() && !shouldBlockLoad();
  }

  /**
   * 设置topic title
   */
  protected void setTopicTitle(String title) {
    topicTitle = title;
  }

  protected void onBeforePublish() {
    // For override
  }

  @Override
  protected int getContentViewId() {
    return R.layout.square_fragment;
  }

  protected SquarePresenter providePresenter() {
    return new SquarePresenter();
  }

  @Override
  protected Object getPresenterView() {
    return new SquareView(this);
  }

  private PlayStateListener playStateListener = new PlayStateListener() {

    @Override
    public void onPlayPrepared() {
      onVideoStart();
    }

    @Override
    public void onPlayPaused() {
    }

    @Override
    public void onPlayStarted() {
      onVideoStart();
      DebugLog.log("LM", "videoStart");
    }

    @Override
    public void onPlayCompleted() {
    }
  };

  /**
   * 监听视频播放
   */
  protected void onVideoStart() {
    // For override
  }

  /**
   * Releases audio, logs the stay length, clears pending handler work, stops autoplay, marks the
   * page hidden, and drops the audio player so that the next show builds a fresh one.
   */
  @Override
  public void lifecycleHide(String info) {
    if (adapter != null) adapter.releaseAudio();
    if (isVisible && shouldTrackPage()) {
      // Whole seconds. For example, 90,500 ms gives 90. Stays under one second (0) and stays of
      // ten days (864,000 s) or more are not logged.
      long spend = (System.currentTimeMillis() - enterTime) / 1000;
      if (spend > 0 && spend < 86400 * 10) {
        Map<String, Object> map = new HashMap<>();
        try {
          map.put("duration", spend);
        } catch (Exception e) {
          e.printStackTrace();
        }
        EventLogger.getInstance().log("square_page_left", "", map);
      }
    }
    mainHandler.removeCallbacksAndMessages(null);
    stopAutoPlay();
    isVisible = false;
    if (audioPlayer != null) {
      audioPlayer.release();
      audioPlayer = null;
    }
  }

  @Override
  public void lifecycleShow(String info) {
    // Before the root view exists, nothing happens and isVisible stays false.
    if (rootView == null) {
      return;
    }
    // The enter event fires only on a hidden-to-visible transition, so repeated shows are not
    // double counted.
    if (!isVisible && shouldTrackPage()) {
      EventLogger.getInstance().log("square_page_enter", "");
    }
    isVisible = true;
    if (!viewsInitialized) {
      initViews();
      viewsInitialized = true;
    }
    if (audioPlayer == null) {
      audioPlayer = new AudioPlayer(getActivity());
    }
    enterTime = System.currentTimeMillis();
    startAutoPlay();
  }

  public void onPageResume() {
    // For override
  }

  public void onPagePause() {
    // For override
  }

  public boolean shouldTrackPage() {
    return true;
  }

  public String getPageName() {
    return "square";
  }

  /**
   * Records an APPEND at the current autoplay position. A negative position, such as -1 when
   * nothing is playing, is clamped to 0.
   */
  public void loadMore() {
    int pos = autoPlayController.getCurrentPosition();
    if (pos < 0) {
      pos = 0;
    }
    statsController.record(adapter.getItems(), pos, "APPEND");
  }

  public void resetAutoPlay() {
    if (autoPlayController != null) {
      autoPlayController.reset();
    }
  }

  public void resetPreload() {
    if (preloadController != null) {
      preloadController.reset();
    }
  }

  @Override
  public void onNetworkChanged(int networkType) {
    // Autoplay is retried with the reason "network", but only while the page is visible and
    // online.
    triggerAutoPlay("network");
  }

  private void triggerAutoPlay(String reason) {
    if (isVisible && networkHelper.isAvailable()) {
      if (null == autoPlayController) {
        return;
      }
      autoPlayController.triggerPlay(reason);
    }
  }

  /**
   * Subclass hook. Returning true makes isLoadAllowed false.
   */
  protected boolean shouldBlockLoad() {
    return false;
  }

  protected void pauseAll() {
    if (adapter != null) {
      adapter.releaseAudio();
    }
    stopAutoPlay();
  }

  private void stopAutoPlay() {
    if (autoPlayController != null) {
      autoPlayController.stop();
    }
  }

  private void startAutoPlay() {
    if (isVisible && autoPlayController != null) {
      autoPlayController.start();
    }
  }

  /**
   * The loading view is shown on the calling thread, and the presenter load runs on TaskExecutor.
   * loadLatest is true for refreshes and false for initial loads, retries and appends.
   */
  private void requestData(boolean loadLatest, boolean showLoading) {
    if (showLoading) showLoading(true);

    TaskExecutor.getInstance().execute(() -> fetchList(loadLatest));
  }

  private void fetchList(boolean loadLatest) {
    ((SquarePresenter) mPresenter).loadList(loadLatest);
  }

  /**
   * Requires initViews to have run, because recyclerView and loadingView are assigned there.
   */
  public void showLoading(boolean isLoading) {
    if (isLoading) {
      recyclerView.showProgress();
      loadingView.playAnimation();
    } else {
      recyclerView.hideProgress();
      loadingView.cancelAnimation();
    }
  }

  public void onDataLoaded() {
    // For override
  }

  @Override
  public LifecycleObservable getLifecycleObserver() {
    return this;
  }

  @Override
  public void refreshData(Bundle bundle) {
    // Acts only when the bundle carries a non-empty post_id.
    if (bundle == null) {
      return;
    }
    String postID = bundle.getString("post_id");
    if (!TextUtils.isEmpty(postID)) {
      loadPostById(postID);
    }
  }

  /**
   * A post_id that is not numeric throws NumberFormatException, which is caught, and nothing is
   * loaded.
   */
  private void loadPostById(String postID) {
    try {
      long id = Long.parseLong(postID);
      ((SquarePresenter) mPresenter).loadPost(id);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onRoomEnter() {
  }

  @Override
  public void onRoomLeave(int source) {
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSquareUgcPublished(PostSuccessEvent event) {
    ListBean bean = event.getBean();
    // Posts without a source are ignored. A missing s_post_id is treated as a failed publish.
    if (bean == null || TextUtils.isEmpty(bean.getSource()) || adapter == null || recyclerView == null) {
      return;
    }
    if (TextUtils.isEmpty(bean.getS_post_id())) {
      showToast("发布失败~");
      return;
    }
    // The server id string becomes the numeric post id. The current account uid is stamped on the
    // author, and the topic info uses the same post id as its topic_id together with topicTitle.
    bean.setPost_id(Long.valueOf(bean.getS_post_id()));
    String uid = AccountUtils.getUid(AppManger.getInstance().getApp());
    if (!TextUtils.isEmpty(uid) && bean.getUser() != null) {
      bean.getUser().setUid(Long.valueOf(uid));
    }
    if (!TextUtils.isEmpty(topicTitle)) {
      TopicData infoBean = new TopicData();
      infoBean.setTopic_id(Long.valueOf(bean.getS_post_id()));
      infoBean.setTopic_title(topicTitle);
      bean.setTopic_info(infoBean);
    }
    onBeforePublish();
    // The post is inserted at the top and the list scrolls there so that it is visible.
    adapter.insertItem(bean, 0);
    recyclerView.scrollToPosition(0);
    showToast("发布成功~");
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRreshItem(PostUpdateEvent event) {
    // Negative positions are ignored. Otherwise the row at that position is replaced with the
    // event's bean.
    if (adapter != null && event.getPosition() >= 0) {
      adapter.update(event.getBean(), event.getPosition());
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDeleteItem(PostDeletedEvent event) {
    if (adapter != null && event.getPosition() >= 0) {
      // Looks up the item at the event's position and removes that item.
      ListBean bean = adapter.getItem(event.getPosition());
      adapter.removeItem(bean);
    }
  }

  @Override
  public void onDestroy() {
    // Unregistering comes first so that no event arrives while the players and controllers are
    // being released.
    EventBus.getDefault().unregister(this);
    if (audioPlayer != null) {
      audioPlayer.release();
    }
    if (adapter != null) {
      adapter.releasePlayer();
    }
    if (likeController != null) {
      likeController.release();
    }
    if (actionDialogHelper != null) {
      actionDialogHelper.dismiss();
    }
    if (networkHelper != null) {
      networkHelper.destroy();
    }
    super.onDestroy();
    removeTabListener();
  }

  private void addTabListener() {
    // Attaches only when the hosting activity implements TabSelectListener and has a tab layout.
    // removeTabListener undoes this in onDestroy.
    if (getActivity() instanceof TabSelectListener) {
      TabSelectListener selectListener = (TabSelectListener) getActivity();
      if (selectListener.getTabLayout() != null) {
        selectListener.getTabLayout().addOnTabClickListener(this);
      }
    }
  }

  private void removeTabListener() {
    if (getActivity() instanceof TabSelectListener) {
      TabSelectListener selectListener = (TabSelectListener) getActivity();
      if (selectListener.getTabLayout() != null) {
        selectListener.getTabLayout().removeOnTabClickListener(this);
      }
    }
  }

  @Override
  public void onTabClick(TabLayout.Tab tab) {
    // Reacts only to the tab whose class is this fragment. Fast repeat taps and taps before the
    // list exists are ignored.
    if (tab.getTabClass() == SquareFragment.class) {
      if (ActivityHelper.isAlive(getActivity())) {
        if (ClickUtil.isFastClick()) {
          return;
        }
        if (recyclerView == null) {
          return;
        }
        recyclerView.refresh(true, true);
        // Marks the refresh so that the next onPullRefresh logs its source as "tab".
        fromTab = true;
      }
    }
  }

  public void setBackground(Drawable drawable) {
    rootView.setBackground(drawable);
  }

  /**
   * Plays the praise state on a visible row. The header count is added to turn a data position
   * into an adapter position: with 1 header, position 3 looks up row 4. Rows that are off screen
   * or are not BaseSquareHolder are skipped.
   */
  public void setItemState(int position, boolean animate) {
    if (null == recyclerView || null == recyclerView.getRecyclerView()) {
      return;
    }
    View curView = recyclerView.getRecyclerView().getLayoutManager().
        findViewByPosition(adapter.getHeaderCount() + position);
    if (null == curView) {
      return;
    }

    RecyclerView.ViewHolder holder = recyclerView.getRecyclerView().getChildViewHolder(curView);
    if (null == holder) {
      return;
    }

    if (!(holder instanceof BaseSquareHolder)) {
      return;
    }

    ((BaseSquareHolder) holder).playPraise(animate);
  }
}
