/*
 * Lists a topic's voice posts beneath a TopicVoiceHeader, with a SubVoiceHeader supplied by the
 * host activity, and feeds both from a TopicDetailPresenter that loads voice pages by position.
 * The topic id comes from the "topic_id" long argument and is also passed to AudioPlayerManager,
 * which holds the shared voice count and comment data. The dataLoaded and needsRefresh flags
 * decide whether an incoming voice list replaces the header's data or extends it. Recording, video
 * start, pause and view destruction all pause or release the headers' playback.
 */
package com.zalretor.square.ui;

import com.lorvidor.elvetor.player.AudioPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lorvidor.elvetor.adapter.RecyclerArrayAdapter;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.square.mvp.presenter.SquarePresenter;
import com.zalretor.square.mvp.presenter.TopicDetailPresenter;
import com.zalretor.square.mvp.view.TopicDetailView;
import com.zalretor.square.network.entity.TopicComment;
import com.zalretor.square.network.entity.TopicVoiceBean;
import com.zalretor.square.ui.widget.snap.SubVoiceHeader;
import com.zalretor.square.ui.widget.snap.TopicVoiceHeader;
import com.zalretor.square.ui.widget.snap.listener.AudioListRefresher;
import com.zalretor.square.util.AudioPlayerManager;

import java.util.ArrayList;
import java.util.List;

public class TopicFragment extends SquareFragment {

  /**
   * Cleared when the fragment's view is destroyed.
   */
  public static boolean isTopicShowing;
  private TopicDetailPresenter presenter;
  /**
   *  描述：判断是否用户开启录音
   */
  private boolean recordingActive;
  /**
   * Routes the voice header's events: page requests go to the presenter, recording toggles the
   * flag that shouldBlockLoad reports, and a sent voice is added through addVoice.
   */
  private AudioListRefresher voiceHeaderCallback = new AudioListRefresher() {
    @Override
    public void onLoadPage(int position) {
      if (presenter != null) {
        presenter.loadVoiceList(position);
      }
    }

    @Override
    public void onRecordStart() {
      recordingActive = true;
      pauseAll();
    }

    @Override
    public void onRecordEnd() {
      recordingActive = false;
    }

    @Override
    public void onStopPlayback() {
      removeTabListener();
    }

    @Override
    public void onVoiceSent(TopicVoiceBean topicVoiceBean) {
      addVoice(topicVoiceBean);
    }
  };

  private TopicVoiceHeader voiceHeader;
  private SubVoiceHeader subVoiceHeader;
  private ViewGroup headerContainer;
  private long topicId;
  /**
   * False until the header receives its first non-empty list; while false, the next list is set as
   * fresh data rather than appended.
   */
  private boolean dataLoaded = false;
  /**
   * Set by onDataLoaded so the next first-page list resets the header before filling it.
   */
  private boolean needsRefresh;
  private RecyclerArrayAdapter.HeaderViewProvider headerAdapterProvider;

  @Override
  public BasePresenter createPresenter() {
    return initViews();
  }

  @Override
  public SquarePresenter providePresenter() {
    return initViews();
  }

  @Override
  protected Object getPresenterView() {
    return stopAutoPlay();
  }

  /**
   * Both presenter factories call this, so each call builds a new presenter and overwrites the
   * field; without arguments topicId keeps its previous value, 0 at first.
   */
  public TopicDetailPresenter initViews() {
    if (getArguments() != null) {
      topicId = getArguments().getLong("topic_id", 0);
      AudioPlayerManager.getInstance().setTopicId(topicId);
    }
    presenter = new TopicDetailPresenter();
    presenter.setTopicId(topicId);
    return presenter;
  }

  public static TopicFragment newInstance2(Bundle bundle) {
    TopicFragment fragment = new TopicFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public String getPageName() {
    return "topic_page";
  }

  @Override
  public boolean shouldTrackPage() {
    return false;
  }

  protected TopicDetailView stopAutoPlay() {
    // Binds the presenter to a view backed by this fragment, so presenter results are delivered
    // back to it.
    TopicDetailView view = new TopicDetailView(this);
    presenter.setView(view);
    return view;
  }

  @Override
  public void initData() {
    lifecycleShow("");
    presenter.loadData();
  }

  public void attachSubVoiceHeader(ViewGroup root) {
    subVoiceHeader = new SubVoiceHeader(root.getContext());
    root.addView(subVoiceHeader);
    this.headerContainer = root;
  }

  @Override protected void onAfterViews() {
    super.onAfterViews();
    voiceHeader = new TopicVoiceHeader(getContext());
    // Needs headerContainer and subVoiceHeader from attachSubVoiceHeader, which the host calls
    // before committing this fragment.
    voiceHeader.bindContainer(headerContainer, subVoiceHeader);
    voiceHeader.setTopicId(topicId);
    voiceHeader.setRefreshAudioList(voiceHeaderCallback);
    headerAdapterProvider = startAutoPlay();
    adapter.addHeader(headerAdapterProvider);
  }

  @Override protected boolean shouldBlockLoad() {
    return recordingActive;
  }

  @Override public void onDataLoaded() {
    super.onDataLoaded();
    // Clearing dataLoaded makes the next resume, pause or publish reload page 0 and, with
    // needsRefresh, reset the header.
    recordingActive = false;
    needsRefresh = true;
    dataLoaded = false;
  }

  public void triggerAutoPlay(String title) {
    setTopicTitle(title);
  }

  @Override public void onPageResume() {
    super.onPageResume();
    if (!dataLoaded) {
      presenter.loadVoiceList(0);
    }
  }

  @Override public void onPagePause() {
    super.onPagePause();
    if (!dataLoaded) {
      presenter.loadVoiceList(0);
    }
  }

  @Override protected void onBeforePublish() {
    super.onBeforePublish();
    if (!dataLoaded) {
      presenter.loadVoiceList(0);
    }
    recyclerView.setRefreshing(false);
  }

  public void showVoiceList(List<TopicVoiceBean> list) {
    // A null or empty list stops the refresh spinner and dims the header controls instead of
    // touching its data.
    if (list != null && list.size() > 0) {
      if (recyclerView != null) {
        recyclerView.setRefreshing(false);
      }

      if (!dataLoaded) {
        if (needsRefresh) {
          voiceHeader.reset();
          voiceHeader.setData(list);
          needsRefresh = false;
        } else {
          voiceHeader.setData(list);
        }
        dataLoaded = true;
      } else {
        voiceHeader.updateList(list);
      }
    } else {
      recyclerView.setRefreshing(false);
      voiceHeader.dimControls();
    }
  }

  public void updateCommentCount(TopicComment topicComment) {
    AudioPlayerManager.getInstance().setTopicComment(topicComment);
    if (voiceHeader != null) {
      voiceHeader.setPageCountOrMore(topicComment);
    }
    if (subVoiceHeader != null) {
      subVoiceHeader.setPageCountOrMore(topicComment);
    }
  }

  /**
   * The adapter header is always the single voiceHeader instance; onBindView is empty because the
   * header fills its own data.
   */
  @NonNull protected RecyclerArrayAdapter.HeaderViewProvider startAutoPlay() {
    return new RecyclerArrayAdapter.HeaderViewProvider() {
      @Override public View onCreateView(ViewGroup parent) {
        return voiceHeader;
      }

      @Override public void onBindView(View headerView) {

      }
    };
  }

  public void addVoice(TopicVoiceBean voiceBean) {
    // Before any list has loaded, the sent voice becomes a one-item first page via showVoiceList,
    // which also sets dataLoaded.
    if (dataLoaded) {
      voiceHeader.playVoice(voiceBean);
    } else {
      List<TopicVoiceBean> list = new ArrayList<>();
      list.add(voiceBean);
      showVoiceList(list);
    }
    openPrivateChat(1);
    ToastUtil.show("发送语音成功～");
  }

  public void showUploadError(Throwable e) {
    if (e != null && !TextUtils.isEmpty(e.getMessage())) {
      ToastUtil.show(e.getMessage());
    } else {
      ToastUtil.show("上传失败，请稍候重试");
    }
  }

  public void loadPostById(String id) {
    if (!TextUtils.isEmpty(id)) {
      ToastUtil.show(id);
    }
  }

  private void removeTabListener() {
    // Pauses both headers, then all other playback.
    addTabListener();
    pauseAll();
  }

  @Override
  protected void onVideoStart() {
    super.onVideoStart();
    addTabListener();
  }

  public void addTabListener() {
    if (voiceHeader != null) {
      voiceHeader.pause();
    }
    if (subVoiceHeader != null) {
      subVoiceHeader.pause();
    }
  }

  @Override
  public void onPause() {
    // Pauses audio before the superclass pause runs.
    addTabListener();
    pauseAll();
    super.onPause();
  }

  private void openPrivateChat(int add) {
    // Adds to the shared count and writes it back, e.g. a stored count of 4 with add 1 shows 5 on
    // both headers and stores 5.
    int comment = add + AudioPlayerManager.getInstance().getVoiceCount();
    voiceHeader.setVoiceTitle(comment);
    subVoiceHeader.setVoiceTitle(comment);
    AudioPlayerManager.getInstance().setVoiceCount(comment);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (voiceHeader != null) {
      voiceHeader.release();
    }
    if (subVoiceHeader != null) {
      subVoiceHeader.release();
    }
    // Stops the app-wide player and resets the flags, so a recreated view starts from an unloaded
    // header.
    AudioPlayer.getInstance().stop();
    isTopicShowing = false;
    dataLoaded = false;
  }
}
