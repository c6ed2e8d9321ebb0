/*
 * Hosts the audio comment list and the recording UI for one video, delegating data and playback to
 * MainFeedAudioPresenter. initView caches the record view, status view and recycler, and hands the
 * recycler to the shared AudioListScroller. The presenter reaches views through the
 * IMainFeedRecordView getters and posts to the handler, whose MSG_SHORT and MSG_CANCEL messages
 * hide the status and wave views. Main-thread EventBus events trigger playback, play-next, the
 * guide prompt and private-chat inserts, while the secret-chat icon reports to an optional
 * callback. Teardown releases the record view and detaches the shared singletons.
 */
package com.zalretor.comment.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.commonlib.AppConfigUtils;
import com.lorvidor.elvetor.commonlib.DebugLog;
import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.comment.R;
import com.zalretor.comment.adapter.AudioCommentAdapter;
import com.zalretor.comment.audio.AudioListScroller;
import com.zalretor.comment.audio.ItemAudioPlayManger;
import com.zalretor.comment.base.BaseFragment;
import com.zalretor.comment.bean.GetAudioListRsp;
import com.zalretor.comment.bean.log.ServantShowLog;
import com.zalretor.comment.eventbus.AudioPlayEvent;
import com.zalretor.comment.eventbus.AudioTipEvent;
import com.zalretor.comment.eventbus.PersonChatInsertEvent;
import com.zalretor.comment.eventbus.PlayNextEvent;
import com.zalretor.comment.eventbus.SecretEvent;
import com.zalretor.comment.presenter.MainFeedAudioPresenter;
import com.zalretor.comment.util.AudioItemDecoration;
import com.zalretor.comment.util.LogSender;
import com.zalretor.comment.view.IMainFeedRecordView;
import com.zalretor.comment.view.IOptionAudioData;
import com.zalretor.comment.view.TouchRecyclerView;
import com.zalretor.record.util.ClickThrottle;
import com.zalretor.record.view.MainFeedRecordStatusView;
import com.zalretor.record.view.RecordView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFeedRecordFragment extends
    BaseFragment<IMainFeedRecordView, MainFeedAudioPresenter> implements WeakHandler.WeakMessageCallback, IMainFeedRecordView, IOptionAudioData {

  /**
   * Both codes re-enable the record view and hide the status and wave views; MSG_SHORT also calls
   * setEnabled(true).
   */
  public static final int MSG_SHORT = 257;
  public static final int MSG_CANCEL = 258;

  /**
   * Delivers messages to handleWeakMessage and also runs the delayed favorite-cleanup and playback
   * runnables.
   */
  protected Handler mHandler = new WeakHandler(this);

  private RecordView mRecordView;

  private MainFeedRecordStatusView mMainFeedRecordStatusView;

  private TouchRecyclerView mTouchRecyclerView;

  private View rootView;
  private View favoriteView;
  private VideoData videoData;
  private ImageView lavSecret;

  /**
   * Makes animSecretChat show the icon and send its log once, until hideSecretChat clears the
   * flag.
   */
  private boolean secretChatShown;
  SecretChatCallback chatCallback;

  public void setChatCallback(SecretChatCallback chatCallback) {
    this.chatCallback = chatCallback;
  }

  public interface SecretChatCallback {
    void audioPlay();

    void open();
  }

  @Override
  public void handleWeakMessage(Message msg) {
    // mRecordView is set only in initView, so messages before the view exists are dropped.
    if (mRecordView == null) {
      return;
    }
    // Runs for every message code, including unknown ones.
    mRecordView.enable();
    switch (msg.what) {
      case MSG_SHORT:
        if (mMainFeedRecordStatusView != null) {
          mMainFeedRecordStatusView.hideAll();
          if (mRecordView != null) {
            mRecordView.setEnabled(true);
          }
          hideRecordView();
        }
        break;
      case MSG_CANCEL:
        if (mMainFeedRecordStatusView != null) {
          mMainFeedRecordStatusView.hideAll();
          hideRecordView();
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected MainFeedAudioPresenter createPresenter() {
    return new MainFeedAudioPresenter(getContext());
  }

  @Override
  protected int createViewLayoutId() {
    return R.layout.comment_fragment;
  }

  /**
   * Ignored before onCreate creates the presenter, in which case videoData stays null and
   * animSecretChat sends no log.
   */
  public void setVideoData(VideoData videoData) {
    if (mPresenter != null) {
      this.videoData = videoData;
      mPresenter.initData(videoData);
    }
  }

  @Override
  protected void initView(View view) {
    super.initView(view);
    rootView = view;
    lavSecret = view.findViewById(R.id.iv_secret);
    mRecordView = getRecordView();
    mMainFeedRecordStatusView = getRecordStatusView();
    mTouchRecyclerView = (TouchRecyclerView) getRecyclerView();
    mTouchRecyclerView.setLayoutManager(getLayoutManager());
    DefaultItemAnimator animator = new DefaultItemAnimator();
    mTouchRecyclerView.setItemAnimator(animator);
    mTouchRecyclerView.addItemDecoration(new AudioItemDecoration());
    // The scroller is a shared singleton; onDestroy attaches null so it stops holding this list.
    AudioListScroller.getInstance().attachView(mTouchRecyclerView);

    lavSecret.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (chatCallback != null) {
          chatCallback.open();
        }
      }
    });
  }

  @Override
  public RecyclerView getRecyclerView() {
    // Each view getter looks the view up again in rootView, so none may be called before initView
    // sets rootView.
    return rootView.findViewById(R.id.recycler_audio);
  }

  @Override
  public LinearLayoutManager getLayoutManager() {
    // Vertical scroll exceptions are caught and reported as 0 pixels scrolled instead of
    // propagating.
    return new LinearLayoutManager(getContext()) {
      @Override
      public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
          return super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        return 0;
      }

      @Override
      public boolean canScrollVertically() {
        return true;
      }
    };
  }

  public void setRecordListener() {
    if (mPresenter != null) {
      mPresenter.setRecordListener();
    }
  }

  public boolean isRecording() {
    return mPresenter.isRecording();
  }

  public void setRecording(boolean isRecording) {
    mPresenter.setRecording(isRecording);
  }

  @Override
  public MainFeedRecordStatusView getRecordStatusView() {
    return rootView.findViewById(R.id.ll_loading_layout);
  }

  @Override
  public TextView getCommentNumView() {
    return rootView.findViewById(R.id.comment_text);
  }

  @Override
  public RelativeLayout getWaveRoot() {
    return rootView.findViewById(R.id.rl_wave_root);
  }

  @Override
  public RecordView getRecordView() {
    return rootView.findViewById(R.id.view_record);
  }

  @Override
  public void showRecordView() {
    RelativeLayout waveRoot = getWaveRoot();
    // The cast requires the wave root's parent to be a FrameLayout.
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) waveRoot.getLayoutParams();
    // Content height plus the vertical margin on both sides; for example, 1600 + 2 × 40 = 1680.
    params.height = DensityUtil.getContentHeight(getContext()) + DensityUtil.getVerticalMargin(getContext()) * 2;
    waveRoot.setLayoutParams(params);
    waveRoot.setVisibility(View.VISIBLE);
    if (mMainFeedRecordStatusView != null) {
      mMainFeedRecordStatusView.showNormal();
    }
  }

  @Override
  public void updateCommentNum(int number, boolean initOrRefresh) {
    TextView tv = getCommentNumView();
    if (tv == null) {
      return;
    }
    if (initOrRefresh) {
      tv.setVisibility(View.VISIBLE);
    } else {
      tv.setVisibility(View.GONE);
    }
    if (number == -1) {
      tv.setText("");
    } else if (number == 0) {
      tv.setVisibility(View.GONE);
    } else {
      tv.setVisibility(View.VISIBLE);
      ClickThrottle.setText(tv, String.format("%d条语音", number));
    }

    if (ItemAudioPlayManger.getInstance().getAutoBroadcastPosition() == -1) {
      tv.setVisibility(View.GONE);
    }
  }

  @Override
  public void hideRecordView() {
    View v = getWaveRoot();
    if (v != null) {
      v.setVisibility(View.GONE);
    }
  }

  /**
   * 若没有评论为空
   */
  @Override
  public void showEmptyView() {
    TextView tv = getCommentNumView();
    if (tv == null) {
      return;
    }
    tv.setVisibility(View.GONE);
    if (mRecordView != null) {
      mRecordView.enable(1, "", "");
    }
  }

  @Override
  public Handler getAudioHandler() {
    return mHandler;
  }

  @Override
  public void changeFavoriteAnimView(boolean add) {
    if (rootView == null) {
      return;
    }
    // A ViewStub can be inflated only once, so the view inflated from the current hierarchy's stub
    // is cached and later calls just show it again.
    ViewStub viewStub = rootView.findViewById(R.id.stub_favorite);
    if (add) {
      if (viewStub != null) {
        // Inflation replaces the stub, so later lookups return null and the else branch reuses the
        // cached favoriteView.
        favoriteView = viewStub.inflate();
      } else {
        favoriteView.setVisibility(View.VISIBLE);
      }
      final LinearLayout root = favoriteView.findViewById(R.id.layout);
      // A fresh animation view is added on each call; 1230 ms later the favorite view is hidden
      // and every child of root is removed.
      final LottieAnimationView animationView = new LottieAnimationView(rootView.getContext());
      root.addView(animationView);
      animationView.setAnimation("cvoice_icon_control_thumb.json");
      animationView.playAnimation();
      mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          favoriteView.setVisibility(View.GONE);
          animationView.cancelAnimation();
          root.removeAllViews();
        }
      }, 1230);
    } else if (favoriteView != null) {
      favoriteView.setVisibility(View.GONE);
    }
  }

  @Override
  public void insertOneData(GetAudioListRsp.AudioBean bean) {
    if (mPresenter != null) {
      mPresenter.insertOneData(bean, true);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(AudioPlayEvent event) {
    if (mHandler != null) {
      // Playback starts 45 ms after the event, and the presenter is checked again when the
      // runnable runs.
      mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (mPresenter != null) {
            mPresenter.audioPlay();
          }
        }
      }, 45);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(PlayNextEvent event) {
    if (mPresenter != null) {
      mPresenter.playNext();
    }
    showAudioTextGuide();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(AudioTipEvent event) {
    showAudioTextGuide();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(PersonChatInsertEvent event) {
    // A non-empty path inserts the private chat message; a null or empty path drops the pending
    // reply bean instead.
    if (!TextUtils.isEmpty(event.getFilePath())) {
      if (mPresenter != null) {
        mPresenter.insertPrivateChatMsg(event);
      }
    } else {
      if (mPresenter != null) {
        mPresenter.clearReplyBean();
      }
    }
  }

  /**
   * 展示语音弹窗指引
   */
  private void showAudioTextGuide() {
    // Skipped when the config switch is 0 or the audio_tip_show flag in SETTING is set. The flag
    // is written only once the guide is actually shown, which happens only when the user has not
    // sent audio and a record view exists.
    if (AppConfigUtils.getAudioGuideSwitch(getContext()) == 0) {
      return;
    }
    if (getContext()
        .getSharedPreferences("SETTING", Context.MODE_PRIVATE).
        getBoolean("audio_tip_show", false)) {
      return;
    }
    if (!mPresenter.isSendedAudio()) {
      if (mRecordView != null) {
        mRecordView.showGuide();
        getContext()
            .getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit()
            .putBoolean("audio_tip_show", true).apply();
      }
    }
  }

  public void autoPlayAudioList() {
    if (mPresenter != null) {
      mPresenter.autoPlayAudioList();
    }
    // The callback is notified even when no presenter exists.
    if (chatCallback!= null) {
      chatCallback.audioPlay();
    }
  }

  public AudioCommentAdapter getmAudioCommentAdapter() {
    return mPresenter.getmAudioCommentAdapter();
  }

  public void resetStatus() {
    // Leaves the count view hidden with empty text: false hides it and -1 clears it.
    updateCommentNum(-1, false);
  }

  @Override
  public void onDestroy() {
    // The shared singletons are detached from this fragment's list and adapter before super
    // detaches the presenter.
    AudioListScroller.getInstance().attachView(null);
    // Both singletons are detached before super detaches the presenter.
    ItemAudioPlayManger.getInstance().attachAdapter(null);
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    if (mRecordView != null) {
      // Released before super unregisters from EventBus.
      mRecordView.release();
    }
    super.onDestroyView();
  }

  /**
   * lavSecret is set in initView, so this must run after the view is created.
   */
  public void animSecretChat() {
    if (secretChatShown) {
      return;
    }
    DebugLog.log("secret anim");
    secretChatShown = true;
    lavSecret.setVisibility(View.VISIBLE);
    if (videoData != null) {
      LogSender.getInstance().send(new ServantShowLog(videoData));
    }
  }

  public void hideSecretChat() {
    DebugLog.log("secret disappear");
    secretChatShown = false;
    // INVISIBLE keeps the icon's layout space, unlike GONE.
    lavSecret.setVisibility(View.INVISIBLE);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(SecretEvent event) {
    // Same callback as autoPlayAudioList, but without starting the presenter's list playback.
    if (chatCallback != null) {
      chatCallback.audioPlay();
    }
  }
}
