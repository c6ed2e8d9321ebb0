/*
 * Shows the end frame after a video ad plays. It has a brand avatar or a one-character
 * placeholder, the brand name, an optional countdown and an operator button (download or command).
 * bindModelToPage is the entry point: it fills the views through bindModel, builds the operator
 * button holder for the ad type, and stores the page and model as view tags. The click, report and
 * timer methods later read those tags back. The countdown is only built during binding, and the
 * caller drives it through startTimer, pauseTimer, resumeTimer and cancelTimer. Attaching to a
 * window registers a download status listener, and detaching removes it.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.res.R;
import com.baidu.fc.sdk.download.DownloadCacheStore;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 广告视频贴尾帧
 */
public class AdVideoTailFrameView extends FrameLayout implements AdViewHolder2 {
  /**
   * Player state taken once at construction; its mute flag decides whether the countdown is shown
   * and built.
   */
  public final PlayerState switches = PlayerState.instance.get();
  public ViewGroup endContainer;
  public View portraitLayout;// 头像layout
  public ImageView portraitImage;//头像
  public TextView tvRandom;
  public TextView nameText;// 名称
  public AdDownloadView downloadButton;// 下载按钮
  public TextView timeText;// 计时器
  public CountDownTimer2 countdownTimer;// 倒计时
  /**
   * Set through setTailNeedBlockAutoPlay; it hides the timer only when
   * AdConfig.isBlockAutoPlayNext() is also true.
   */
  public boolean blockAutoPlay = false;
  /**
   * Read only when bindModel creates a CkValueImpl, so it must be set before binding for the model
   * to get one.
   */
  public AdViewHolder2.ClickInfoProvider clickInfoProvider;
  public TailFrameCallback tailFrameCallback;
  public View mRootView;
  /**
   * Non-null only while the bound ad has an operator; binding an ad without one clears it.
   */
  public View operatorView;
  // The view inflated from the operator stub; unlike operatorView it is kept while an ad has no
  // operator, since the stub is gone after the first inflate.
  public View inflatedOperatorView;
  /**
   * Holder chosen by bindOperatorView from the ad type; onAreaClick casts it to
   * DownloadButtonHolder2 for operator-download ads, which bindOperatorView guarantees for that
   * type.
   */
  public BaseHolder operatorButton;
  /**
   * Current registry listener; registerStatusListener removes the previous one before replacing
   * it, so reattaching never leaves two registered.
   */
  public ListenerRegistry.Listener statusListener;

  /**
   * Called from the countdown's onFinish, after the timer has already been cancelled and cleared.
   */
  public interface TailFrameCallback {
    /**
     * 倒计时结束回调
     */
    void onCountdownFinished();
  }

  /**
   * Display mode has no effect on this view.
   */
  @Override
  public void setDisplayMode(int displayMode) {

  }

  /**
   * Any model that is not an AbstractAdModel3 fails the cast with a ClassCastException.
   */
  @Override
  public void bindData(Object model, String page) {
    bindModelToPage((AbstractAdModel3) model, page);
  }

  @Override
  public View getOriginView() {
    return this;
  }

  public AdVideoTailFrameView(Context context) {
    this(context, null);
  }

  public AdVideoTailFrameView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * The layout must contain every id that initViews looks up, because the click listeners are set
   * on those views without null checks.
   */
  public AdVideoTailFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater inflater = LayoutInflater.from(context);
    mRootView = inflateView(inflater);
    initViews();
  }

  /**
   * Inflating with this view as the attached root returns the root itself, so mRootView ends up
   * being this view.
   */
  public View inflateView(LayoutInflater inflater) {
    return inflater.inflate(R.layout.video_ad_end_view, this);
  }

  public void initViews() {
    endContainer = findViewById(R.id.auto_complete_end_container);
    portraitLayout = findViewById(R.id.auto_complete_end_portrait_layout);
    portraitImage = findViewById(R.id.auto_complete_end_portrait);
    tvRandom = findViewById(R.id.auto_complete_end_tv_random);
    nameText = findViewById(R.id.auto_complete_end_name);
    downloadButton = findViewById(R.id.auto_complete_download_progress_btn);
    timeText = findViewById(R.id.ad_feed_video_time_text);

    // These area clicks pass force=false and read the page and model tags, so the view must be
    // bound through bindModelToPage before a user can tap it.
    portraitLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        onAreaClick(Als.Area.AVATAR, false);
      }
    });

    nameText.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        onAreaClick(Als.Area.USER_NAME, false);
      }
    });

    timeText.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        onAreaClick(Als.Area.TIMER, false);
      }
    });
  }

  /**
   * A null model leaves every view as it was. When muted, the countdown is rebuilt, and any
   * earlier timer is discarded.
   */
  public void bindModel(AbstractAdModel3 model) {
    if (model == null) {
      return;
    }

    // 贴尾帧模特 默认显示整张 如不是再显示占位字符
    if (!TextUtils.isEmpty(model.common().brandUrl)) {
      ImageLoader.instance.get().display(model.common().brandUrl, portraitImage);
      portraitImage.setVisibility(VISIBLE);
      tvRandom.setVisibility(GONE);
    } else {
      bindPlaceholderLabel(model);
      portraitImage.setVisibility(GONE);
      tvRandom.setVisibility(VISIBLE);
    }

    nameText.setText(model.common().brandName);

    // The label starts at the configured length; with a setting of 5 it shows "5秒" until the first
    // tick rewrites it.
    if (switches.isMuted()) {
      timeText.setVisibility(VISIBLE);
      timeText.setText(String.format("%d秒", AdConfig.getInstance().getFeedVideoTailFrameTime()));
      startCountdown();
    } else {
      timeText.setVisibility(GONE);
    }

    if (clickInfoProvider != null) {
      // The click value is created once per model; a model that already carries one keeps it.
      if (model.mTrueView.ckValue == null) {
        model.mTrueView.ckValue = new CkValueImpl(clickInfoProvider, this, model);
      }
    }
  }

  /**
   * Order matters: bindOperatorView must run before operatorButton.bind so the holder matches this
   * model. The tags set afterwards are what clicks and reports read.
   */
  public void bindModelToPage(AbstractAdModel3 model, String page) {
    bindModel(model);
    bindOperatorView(model, page);
    if (operatorView != null && operatorButton != null) {
      operatorButton.bind(getContext(), model);
    }
    // 记录数据便于上报
    setTag(R.id.ad_attach_als_page, page);
    setTag(R.id.ad_attach_als_model, model);

    // This runs after bindModel() and overrides its visibility. The detail tail page always hides
    // the timer, and every other page shows it only when muted.
    if (TextUtils.equals(Als.Page.VIDEO_DETAIL_TAIL.value, page)) {
      timeText.setVisibility(GONE);
    } else {
      timeText.setVisibility(switches.isMuted() ? VISIBLE : GONE);
    }
  }

  public void setPageTag(String page) {
    setTag(R.id.ad_attach_als_page, page);
  }

  public int getLeftTime() {
    int time = AdConfig.getInstance().getFeedVideoTailFrameTime();
    if (countdownTimer != null) {
      // With time 5 and showTime 2 this returns 3. With no timer it returns the configured time.
      return time - countdownTimer.getShowTime();
    }
    return time;
  }

  /**
   * Cancels any old timer first so two timers never write to the same label. A setting of 5 gives
   * a 5000 ms run with a tick every 1000 ms. This method does not call start; startTimer does.
   */
  private void startCountdown() {
    if (countdownTimer != null) {
      countdownTimer.cancel();
      countdownTimer = null;
    }
    long time = AdConfig.getInstance().getFeedVideoTailFrameTime();
    countdownTimer = new CountDownTimer2(time * 1000, 1000);
    countdownTimer.setTickListener(new CountDownTimer2.TickListener() {
      @Override
      public void onTick(int showTime) {
        // Each tick replaces the label with the remaining seconds passed in by the timer.
        timeText.setText(String.format("%d秒", showTime));
      }

      @Override
      public void onFinish() {
        // Clearing the timer first means getLeftTime returns the full configured time and
        // isCountingDown returns false during the callback.
        cancelTimer();
        if (tailFrameCallback != null) {
          tailFrameCallback.onCountdownFinished();
        }
      }
    });
  }

  /**
   * 是否处于倒计时状态 true-倒计时 false-倒计时结束。
   */
  public boolean isCountingDown() {
    // Both ends are excluded: with a setting of 5, a showTime of 3 is counting, while 5 or 0 is
    // not.
    long time = AdConfig.getInstance().getFeedVideoTailFrameTime();
    return countdownTimer != null && countdownTimer.getShowTime() > 0 && countdownTimer.getShowTime() < time;
  }

  public void startTimer() {
    // 通过这个 TAG 来判断是否在视频落地页播放
    String value = (String) getTag(R.id.ad_attach_als_page);
    // The detail tail page never starts the countdown, which matches bindModelToPage hiding its
    // label there.
    if (TextUtils.equals(Als.Page.VIDEO_DETAIL_TAIL.value, value)) {
      return;
    }
    if (countdownTimer != null) {
      countdownTimer.start();
    }
  }

  public void pauseTimer() {
    if (countdownTimer != null) {
      countdownTimer.pause();
    }
  }

  public void resumeTimer() {
    if (countdownTimer != null) {
      countdownTimer.resume();
    }

    // Command holders are rebound with the stored model on resume so their button reflects current
    // state; a missing model tag skips the rebind.
    if (operatorButton instanceof OperatorCommandHolder) {
      AdBaseModel model = (AdBaseModel) getTag(R.id.ad_attach_als_model);
      if (model != null) {
        operatorButton.bind(getContext(), model);
      }
    }
  }

  public void cancelTimer() {
    if (countdownTimer != null) {
      countdownTimer.cancel();
      countdownTimer = null;
    }
  }

  public void setTailFrameCallBack(TailFrameCallback tailFrameCallback) {
    this.tailFrameCallback = tailFrameCallback;
  }

  /**
   * 点击动作
   *
   * @param type Area
   */
  public void onAreaClick(Als.Area type, boolean force) {
    String value = (String) getTag(R.id.ad_attach_als_page);
    final AdBaseModel model = (AdBaseModel) getTag(R.id.ad_attach_als_model);
    //是否是视频落地页，不是就认为是feed流
    boolean isPageVideoTail = Als.Page.VIDEO_DETAIL_TAIL.value.equals(value);
    AdEventReporter reporter = new AdEventReporter(model);
    if (model.isMarketDownload()) {
      if (isPageVideoTail) {
        reporter.reportFreeAreaClick(type, value);
        reporter.jumpWithDeferredUrl(getContext());
      } else {
        reporter.openCommonChargeUrl();
        reporter.reportAreaClick(type, value);
        reporter.jumpPreferOperatorUrl(getContext());
      }

    } else if (model.isOperatorDownload()) {
      //按需隐藏倒计时
      hideTimerIfBlocked();
      // Marks the feed model so later autoplay of the next video can be blocked after this
      // interaction.
      if (model instanceof AdFeedVideoModel) {
        ((AdFeedVideoModel) model).hasClickToBlockAutoPlay = true;
      }
      if (isPageVideoTail || force) {
        //视频落地页或强制的点击
        reporter.reportFreeAreaClick(type, value);
      } else {
        reporter.openCommonChargeUrl();
        reporter.sendClickMonitors();
      }

      //绑定下载信息后模拟下载区域的点击
      ((DownloadButtonHolder2) operatorButton).bindDownload(model.mAdDownload, type);
      ((DownloadButtonHolder2) operatorButton).setClickInterceptor(new DownloadButtonHolder2.DownloadClickListener() {
        @Override
        public void onDownloadClick() {
          hideTimerIfBlocked();
        }
      });
      ViewUtils2.reportDownloadStatus(model);
      operatorView.performClick();
      DownloadCacheStore.cacheCommonExtra(model);
    } else if (model.isOperatorCheck()) {
      // Feed-page clicks without force are charged and may jump to the operator URL; all other
      // clicks only send the free-area report and the deferred jump.
      if (!isPageVideoTail && !force) {
        reporter.openCommonChargeUrl();
        reporter.reportAreaClick(type, value);
        reporter.jumpPreferOperatorUrl(getContext());
      } else {
        reporter.reportFreeAreaClick(type, value);
        reporter.jumpWithDeferredUrl(getContext());
      }

      DownloadCacheStore.cacheCommonExtra(model);
    }
  }

  /**
   * Unlike onAreaClick, a missing model tag is tolerated here and nothing is sent.
   */
  public void reportArea(Als.Area type) {
    String value = (String) getTag(R.id.ad_attach_als_page);
    final AdBaseModel model = (AdBaseModel) getTag(R.id.ad_attach_als_model);
    if (model == null) {
      return;
    }
    AdEventReporter reporter = new AdEventReporter(model);
    reporter.reportFreeAreaClick(type, value);
  }

  /**
   * Sends the show report for the stored page; it expects bindModelToPage to have stored a model.
   */
  public void reportPage() {
    String value = (String) getTag(R.id.ad_attach_als_page);
    final AdBaseModel model = (AdBaseModel) getTag(R.id.ad_attach_als_model);
    AdEventReporter reporter = new AdEventReporter(model);
    reporter.reportFreeShow(value);
  }

  // 头像占位符，取名称首字
  private void bindPlaceholderLabel(AbstractAdModel3 model) {
    // Takes the first UTF-16 character, so "Abc" shows "A". An empty name leaves the previous text
    // and color.
    if (!TextUtils.isEmpty(model.common().brandName)
        && !TextUtils.isEmpty(model.common().brandName.substring(0, 1))) {
      String placeholder = model.common().brandName.substring(0, 1);
      tvRandom.setText(placeholder);
      ((GradientDrawable) tvRandom.getBackground().mutate()).setColor(getResources().getColor(model.common().headImageRes));
    }
  }

  /**
   * The holder's show hook runs on attach and its hide hook runs on detach, paired with
   * registering and removing the status listener.
   */
  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (operatorButton != null) {
      operatorButton.onShow();
    }
    registerStatusListener();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (operatorButton != null) {
      operatorButton.onHide();
    }
    unregisterStatusListener();
  }

  /**
   * A ViewStub can inflate only once, so the inflated view is kept in inflatedOperatorView and
   * reused. It is cast to RelativeLayout, so the stub's layout root must be one. The old holder's
   * children are cleared before a new holder adds its own. An operator type outside the three
   * handled kinds throws IllegalArgumentException.
   */
  public void bindOperatorView(final AbstractAdModel3 model, String page) {
    if (!model.hasOperator()) {
      if (operatorView != null) {
        ((RelativeLayout) operatorView).removeAllViews();
        operatorView.setVisibility(GONE);
        operatorView = null;
      }
      return;
    }
    if (operatorView != null) {
      ((RelativeLayout) operatorView).removeAllViews();
    } else {
      if (inflatedOperatorView == null) {
        inflatedOperatorView =
                ((ViewStub) findViewById(R.id.ad_attach_function_root_view)).inflate();
      }
      operatorView = inflatedOperatorView;
      operatorView.setVisibility(VISIBLE);
    }
    if (model.isMarketDownload()) {
      // Both download holders reuse the end-view button layout and the same button id that
      // initViews stored in downloadButton.
      operatorButton = new MarketDownloadButtonHolder(getContext(), operatorView, page) {
        @Override
        public int getLayoutRes() {
          return R.layout.video_download_button;
        }

        @Override
        public int getButtonId() {
          return R.id.auto_complete_download_progress_btn;
        }

      };
      operatorButton.setButtonClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          onButtonClick(true);
        }
      });
    } else if (model.isOperatorDownload()) {
      operatorButton = new DownloadButtonHolder2(getContext(), operatorView, page) {
        @Override
        public int getLayoutRes() {
          return R.layout.video_download_button;
        }

        @Override
        public int getButtonId() {
          return R.id.auto_complete_download_progress_btn;
        }
      };

      ((DownloadButtonHolder2) operatorButton).setClickInterceptor(new DownloadButtonHolder2.DownloadClickListener() {
        @Override
        public void onDownloadClick() {
          setTimeVisible(false);
          cancelTimer();
          if (model instanceof AdFeedVideoModel) {
            ((AdFeedVideoModel) model).hasClickToBlockAutoPlay = true;
          }
        }
      });

      operatorButton.setButtonClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          hideTimerIfBlocked();
          if (model instanceof AdFeedVideoModel) {
            ((AdFeedVideoModel) model).hasClickToBlockAutoPlay = true;
          }
          onButtonClick(true);
          DownloadCacheStore.cacheCommonExtra(model);
        }
      });
    } else if (model.isOperatorCheck()) {
      operatorButton = new OperatorCommandHolder(getContext(), operatorView, page);
      // Passing false makes onButtonClick also send the button area report on feed pages.
      operatorButton.setButtonClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          onButtonClick(false);
          DownloadCacheStore.cacheCommonExtra(model);
        }
      });
    } else {
      throw new IllegalArgumentException("Invalid operator type");
    }
  }

  private void hideTimerIfBlocked() {
    // Both the global setting and this view's flag must be on; either off keeps the countdown
    // running.
    if (AdConfig.getInstance().isBlockAutoPlayNext() && blockAutoPlay) {
      setTimeVisible(false);
      cancelTimer();
    }
  }

  /**
   * The detail tail page only gets a free-area report. Other pages open the operator charge URL
   * and send click monitors, and add the button area report only when shouldReport is false, which
   * is the case for command buttons.
   */
  public void onButtonClick(boolean shouldReport) {
    String value = (String) getTag(R.id.ad_attach_als_page);
    final AdBaseModel model = (AdBaseModel) getTag(R.id.ad_attach_als_model);
    //是否是视频落地页，不是就认为是feed流
    boolean isPageVideoTail = Als.Page.VIDEO_DETAIL_TAIL.value.equals(value);
    if(model == null) {
      return;
    }
    AdEventReporter reporter = new AdEventReporter(model);
    if (isPageVideoTail) {
      //视频落地页的点击
      reporter.reportFreeAreaClick(Als.Area.BUTTON, value);
    } else {
      reporter.openOperatorChargeUrl();
      reporter.sendClickMonitors();
      if (!shouldReport) {
        reporter.reportAreaClickOnly(Als.Area.BUTTON, value);
      }
    }
  }

  public void setTailNeedBlockAutoPlay(boolean flag) {
    blockAutoPlay = flag;
  }

  public void setTimeVisible(boolean isVisible) {
    timeText.setVisibility(isVisible ? VISIBLE : GONE);
  }

  @Override
  public void setClickInfoProvider(ClickInfoProvider clickInfoProvider) {
    this.clickInfoProvider = clickInfoProvider;
  }

  private void registerStatusListener() {
    unregisterStatusListener();
    statusListener = new DownloadStatusListener(this);
    ListenerRegistry.instance.get().addListener(statusListener);
  }

  /**
   * The field keeps the removed listener; registerStatusListener replaces it on the next attach.
   */
  private void unregisterStatusListener() {
    if (statusListener != null) {
      ListenerRegistry.instance.get().removeListener(statusListener);
    }
  }

  /**
   * Holds the view weakly so a registry entry that outlives the view does not keep the view itself
   * reachable through this field.
   */
  private class DownloadStatusListener implements ListenerRegistry.Listener {
    public final Reference<AdVideoTailFrameView> viewRef;

    public DownloadStatusListener(AdVideoTailFrameView view) {
      viewRef = new WeakReference<>(view);
    }

    @Override
    public void onEvent(int event, Object arg) {
      AdVideoTailFrameView view = viewRef.get();
      if (view == null) {
        return;
      }
      // Only event code 19 with an AdDownloadExtra.STATUS argument hides and cancels the
      // countdown; other events are ignored.
      if (event != 19
              || !(arg instanceof AdDownloadExtra.STATUS)) {
        return;
      }
      AdVideoTailFrameView.this.setTimeVisible(false);
      AdVideoTailFrameView.this.cancelTimer();
    }
  }
}
