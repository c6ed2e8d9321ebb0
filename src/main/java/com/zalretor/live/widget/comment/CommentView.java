/*
 * Bottom comment bar for a live room: a collapsed row of gift, share, voice and input entries that
 * swaps to a text input while the soft keyboard is open, plus a horizontal row of preset comments
 * and a hold-to-record mic button. The constructor inflates the layout and wires the clicks, and
 * setup then binds the recorder and, for a nonzero live id, loads the preset comments. Typed and
 * preset comments both pass through sendComment, which forces a login, rate-limits and hands the
 * text to sendText, whose success reports a locally built Comment to the listener. A global layout
 * listener follows the keyboard height to toggle the two rows, and onDetachedFromWindow removes
 * the listeners and releases the recorder.
 */
package com.zalretor.live.widget.comment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.ThreadSchedulers;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.audio.record.Audio;
import com.zalretor.android.lib.audio.record.AudioContract;
import com.zalretor.live.R;
import com.zalretor.live.adapter.comment.DefaultCommentAdapter;
import com.zalretor.live.log.base.LogBuilder;
import com.zalretor.live.network.api.DefaultCommentApi;
import com.zalretor.live.network.api.FollowApi;
import com.zalretor.live.network.entity.BannerRequest;
import com.zalretor.live.network.entity.DefaultCommentRequest;
import com.zalretor.live.network.entity.DefaultCommentResponse;
import com.zalretor.live.network.entity.event.AjustSoftEvent;
import com.zalretor.live.network.entity.live_msg.Comment;
import com.zalretor.live.network.entity.user.UserLeveResponse;
import com.zalretor.live.utils.LoginHelper;
import com.zalretor.live.widget.decoration.DefaultCommentDecoration;
import com.zalretor.live.widget.user.SwitchBtn;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.record.view.MainFeedRecordStatusView;
import com.zalretor.record.view.RecordView;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the weak handler callback so that messages posted on handler, such as the delayed 257
 * from recordCancel, arrive in handleWeakMessage.
 */
public class CommentView extends LinearLayout implements WeakHandler.WeakHandlerCallback {

  private InputMethodManager inputMethodManager;
  private CommentListener listener;
  private View rootView;
  private EditText inputEdit;
  private TextView sendView;
  private LinearLayout inputLayout;
  private RelativeLayout showLayout;
  private ImageView giftView;
  private View shareView;
  private View showInputView;
  private RecyclerView rvDefaultComment;
  private View defaultCommentLayout;
  private LinearLayout micLayout;
  private RecordView recordView;
  private ImageView keyboardView;
  private SwitchBtn audioSwitch;
  private ImageView voiceView;
  private long liveId;
  /**
   * Keyboard height seen on the previous layout pass; the layout listener returns early when the
   * new height equals it, so repeated layouts with the same keyboard state do nothing.
   */
  private int lastKeyboardHeight;
  /**
   * Last negative gap between heightPixels and the visible frame bottom, for when the visible area
   * reaches below heightPixels; it is kept across passes and subtracted when the input is lifted
   * above the keyboard.
   */
  private int keyboardOverflow;
  private boolean keyboardShown = false;
  /**
   * Time in milliseconds of the last accepted send; sendComment rejects another send less than
   * 1000 ms after it.
   */
  private volatile long lastSendTime = 0L;
  private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
  private View tipView;
  private Audio.ICheckCanRecord checkCanRecord;
  private Handler handler = new WeakHandler(this);
  private String broadcastText;
  private MainFeedRecordStatusView recordStatusView;
  /**
   * Level stamped on self-built comments; it starts at 1 and changes through setMineLevel or the
   * level fetched after an in-place login.
   */
  private int mineLevel = 1;
  /**
   * These three fields are set by a preset-comment click and read by sendComment and sendText; a
   * send-button click, and a successful send, reset them to false, -1 and empty text.
   */
  private boolean isDefaultComment = false;
  private int defaultCommentPos;
  private String defaultCommentText;
  private enum CLICK_TYPE {
    GIFT,
    SHARE,
    INPUT,
    AUDIO,
    NONE,
  }

  /**
   * Debounce flag: a click handler runs only while this is NONE, sets its own type and posts
   * resetClickTask, which restores NONE 200 ms later. hideKeyboard is also skipped during that
   * window.
   */
  private volatile CLICK_TYPE clickType = CLICK_TYPE.NONE;

  public CommentView(Context context) {
    this(context, null);
  }

  public CommentView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  public CommentView setListener(CommentListener listener) {
    this.listener = listener;
    return this;
  }

  /**
   * liveId and tipView are stored before bindRecord, because bindRecord passes liveId to the
   * record view and the record callbacks call hideTip. setiCheckCanRecord has to be called before
   * this method, since bindRecord passes that checker to the indicator here.
   */
  public void setup(long liveId, View micBroadcastIndicator, View tipView) {
    this.liveId = liveId;
    this.tipView = tipView;
    bindRecord(micBroadcastIndicator);

    // A live id of 0 skips the preset-comment request and leaves that row as laid out.
    if (liveId != 0) {
      loadDefaultComments(liveId);
    }
  }

  /**
   * 加载默认评论
   *
   */
  private void loadDefaultComments(long liveId) {
    Speedy.get().appendObservalApi(DefaultCommentApi.class)
        .getDefaultComments(new Gson().toJson(new DefaultCommentRequest(liveId)))
        .compose(ThreadSchedulers.applySchedulers()).subscribe(new Consumer<Object>() {
      @Override
      public void accept(Object o) throws Exception {
        handleResponse((RealRsp<DefaultCommentResponse>) o);
      }

      public void handleResponse(RealRsp<DefaultCommentResponse> response) throws Exception {
        // The list is built only when the code is "A0000" and the comment list is non-null and
        // non-empty; any other response, like the error consumer below, hides the whole
        // preset-comment row.
        if (TextUtils.equals("A0000", response.code) && null != response.data
            && null != response.data.getComment() && response.data.getComment().size() > 0) {

          rvDefaultComment.setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
          rvDefaultComment.addItemDecoration(new DefaultCommentDecoration());
          DefaultCommentAdapter adapter = new DefaultCommentAdapter();
          adapter.setData(response.data.getComment());
          rvDefaultComment.setAdapter(adapter);
          adapter.setOnItemClick(new DefaultCommentAdapter.IOnItemClick() {
            @Override
            public void onItemClick(String title, int position) {
              // The field state is set before sendComment so that sendText can tag the resulting
              // Comment with the preset flag and position.
              isDefaultComment = true;
              defaultCommentPos = position;
              defaultCommentText = title;
              sendComment(isDefaultComment);
            }
          });
        } else {
          if (defaultCommentLayout != null) {
            defaultCommentLayout.setVisibility(GONE);
          }
        }
      }
    }, new Consumer<Object>() {
      @Override
      public void accept(Object o) throws Exception {
        handleError((Throwable) o);
      }

      public void handleError(Throwable realRsp) throws Exception {
        if (defaultCommentLayout != null) {
          defaultCommentLayout.setVisibility(GONE);
        }
      }

    });
  }

  /**
   * 设置本人等级
   *
   * @param mineLevel 等级
   */
  public void setMineLevel(int mineLevel) {
    this.mineLevel = mineLevel;
  }

  public void setRecordStatusView(MainFeedRecordStatusView recordStatusView) {
    this.recordStatusView = recordStatusView;
  }

  private void initViews() {
    inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    rootView = inflate(getContext(), R.layout.live_view_comment_input, this);

    inputEdit = rootView.findViewById(R.id.et_input);
    showInputView = rootView.findViewById(R.id.et_show);
    sendView = rootView.findViewById(R.id.tv_send);
    inputLayout = rootView.findViewById(R.id.ll_input);
    showLayout = rootView.findViewById(R.id.rl_show);
    giftView = rootView.findViewById(R.id.iv_gift);
    shareView = rootView.findViewById(R.id.iv_share);
    rvDefaultComment = rootView.findViewById(R.id.rv_default_comment);
    defaultCommentLayout = rootView.findViewById(R.id.rl_default_comment);
    micLayout = rootView.findViewById(R.id.ll_mic);
    recordView = rootView.findViewById(R.id.rv_mic);
    keyboardView = rootView.findViewById(R.id.iv_keyboard);
    audioSwitch = rootView.findViewById(R.id.sb_view);
    voiceView = rootView.findViewById(R.id.iv_voice);

    inputEdit.setFocusable(true);
    inputEdit.setFocusableInTouchMode(true);

    inputEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // The send button is clickable only while the input holds at least one character, and its
        // background follows that state.
        if (inputEdit.getText().toString().length() > 0) {
          sendView.setClickable(true);
          sendView.setBackground(getResources().getDrawable(R.drawable.live_btn_comment_send_normal));
        } else {
          sendView.setClickable(false);
          sendView.setBackground(getResources().getDrawable(R.drawable.live_btn_comment_send_disabled));
        }
      }
    });

    sendView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clears any pending preset state so that a typed comment is not tagged as a preset one.
        isDefaultComment = false;
        defaultCommentPos = -1;
        defaultCommentText = "";
        sendComment(isDefaultComment);
      }
    });
    giftView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickType != CLICK_TYPE.NONE) {
          return;
        }
        clickType = CLICK_TYPE.GIFT;
        postDelayed(resetClickTask, 200L);
        if (null != listener) {
          listener.onGiftClick();
        }
      }
    });
    shareView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickType != CLICK_TYPE.NONE) {
          return;
        }
        clickType = CLICK_TYPE.SHARE;
        postDelayed(resetClickTask, 200L);
        if (null != listener) {
          listener.onShareClick();
        }
      }
    });
    showInputView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickType != CLICK_TYPE.NONE) {
          return;
        }
        clickType = CLICK_TYPE.INPUT;
        postDelayed(resetClickTask, 200L);
        showInput();
      }
    });
    keyboardView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickType != CLICK_TYPE.NONE) {
          return;
        }
        clickType = CLICK_TYPE.INPUT;
        postDelayed(resetClickTask, 200L);
        showInput();
        LogBuilder.create().setEvent("stream_audio_shift").send();
      }
    });
    audioSwitch.setOnCheckListener(new SwitchBtn.OnCheckListener() {
      @Override
      public void onCheckChanged(boolean isOpen) {
        if (null != listener) {
          listener.onPaidChanged(isOpen);
        }
      }
    });
    // The voice entry only hides the keyboard, so it has no effect during the 200 ms debounce
    // window.
    voiceView.setOnClickListener(v -> onVoiceClick(v));
    addKeyboardListener(rootView, rootView);
  }

  private void onVoiceClick(View v) {
    hideKeyboard();
  }

  private Runnable resetClickTask = new Runnable() {
    @Override
    public void run() {
      clickType = CLICK_TYPE.NONE;
    }
  };

  public RecordView getRecordView() {
    return recordView;
  }

  public void setiCheckCanRecord(Audio.ICheckCanRecord checkCanRecord) {
    this.checkCanRecord = checkCanRecord;
  }

  /**
   * Connects the record view's gestures to the Audio recorder, using the mic indicator for up to
   * 10000 ms, and routes recorder events back to this bar and to the listener.
   */
  public void bindRecord(View micBroadcastIndicator) {
    recordView.setParams(AppManger.getInstance().getApp(), String.valueOf(liveId));
    Audio.init().withGesture(recordView)
        .withIndicator(micBroadcastIndicator, 10000L, checkCanRecord)
        .setRecordListener(new AudioContract.Record() {
          @Override
          public void recordStart() {
            if (null != listener) {
              listener.onRecordStart(recordView);
            }
          }

          @Override
          public void recordFinish(int duration, String audioFilePath) {
            // After a finished recording the button stays disabled; the code shown re-enables it
            // in recordError, and handleWeakMessage enables it for any message it gets.
            if (recordView != null) {
              recordView.disable(true);
            }
            hideTip();
            if (null != listener) {
              listener.onRecordFinished(recordView, duration, audioFilePath);
            }
          }

          @Override
          public void recordError(int errorCode) {
            if (recordView != null) {
              recordView.enable();
            }
          }

          @Override
          public void recordShortCancel() {
          }

          @Override
          public void recordCancel(boolean isCancel) {
            if (recordView != null) {
              // Restores the text that updateMicButton stored in broadcastText, then schedules
              // message 257 to clear the status views one second later.
              recordView.setShowText(broadcastText, false, true);
              recordView.setEnabled(true);
            }
            if (null != listener) {
              listener.onRecordCancel(true);
            }
            // 257: hide the record status after a delay
            handler.sendMessageDelayed(handler.obtainMessage(257), 1000);
          }

          @Override
          public void maybeCancel() {
            if (recordView != null) {
              // While the finger is in the cancel zone the button text changes, and the listener
              // hears onRecordCancel(false); maybeRecover restores the ongoing-recording text.
              recordView.setShowText("松开取消", false, true);
            }
            if (null != listener) {
              listener.onRecordCancel(false);
            }
          }

          @Override
          public void maybeRecover() {
            if (recordView != null) {
              recordView.setShowText("松开结束", false, false);
            }
          }
        });
  }

  private void hideTip() {
    if (tipView != null) {
      tipView.setVisibility(View.GONE);
    }
  }

  /**
   * The background and the label both follow the payment mode. For example, isPaid true with
   * paidCount 3 and freeCount 5 formats the label with 3, and recordCancel reuses that label
   * later.
   */
  public void updateMicButton(boolean isPaid, int paidCount, int freeCount) {
    if (isPaid) {
      micLayout.setBackgroundResource(R.drawable.live_bg_mic_paid);
    } else {
      micLayout.setBackgroundResource(R.drawable.live_bg_mic_unpaid);
    }

    broadcastText = getResources().getString(R.string.live_broadcast_btn, isPaid ? paidCount : freeCount);
    recordView.setBroadcast(broadcastText);
  }


  /**
   * The parameter selects the text source: a preset comment uses defaultCommentText with no empty
   * check, while typed text returns early when empty.
   */
  public void sendComment(final boolean isDefaultComment) {
    final String text;
    if(isDefaultComment){
      text = defaultCommentText;
    }else{
      text = inputEdit.getText().toString();
      if (text.length() <= 0) {
        return;
      }
    }

    // A logged-out user is sent to login first. After a successful login the user level is
    // fetched, and sendComment runs again with the same flag whether that fetch succeeds or fails,
    // so the second pass reaches the rate check.
    if(!AccountUtils.isLogin(AppManger.getInstance().getApp())) {
      LoginHelper.login((FragmentActivity) getContext(), new LoginCallback() {
        @Override
        public void onLoginSuccess() {
          Speedy.get().appendObservalApi(FollowApi.class)
              .getUserLevel(new Gson().toJson(new BannerRequest()))
              .compose(ThreadSchedulers.applySchedulers()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
              handleResponse((RealRsp<UserLeveResponse>) o);
            }

            public void handleResponse(RealRsp<UserLeveResponse> response) throws Exception {
              if(null != response.data && null != response.data.getLevel()){
                mineLevel = response.data.getLevel().getVal();
                if(null != listener) {
                  listener.onLevelChanged(mineLevel);
                }
              }
              sendComment(isDefaultComment);
            }
          }, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
              handleError((Throwable) o);
            }

            public void handleError(Throwable realRsp) throws Exception {
              sendComment(isDefaultComment);
            }
          });
        }
      });
      return;
    }
    // Rate limit: with lastSendTime 5000, a send at 5600 (gap 600) only shows a toast, while one
    // at 6100 (gap 1100) is sent and becomes the new lastSendTime.
    long current = System.currentTimeMillis();
    if (current - lastSendTime < 1000) {
      ToastUtil.show(AppManger.getInstance().getApp(),
          AppManger.getInstance().getApp().getString(R.string.live_send_too_quick));
    } else {
      lastSendTime = current;
      sendText(text);
    }
  }

  /**
   * Sends through CommentApi. Only code "A0000" with non-null data clears the input, reports a
   * self-built Comment that carries mineLevel and the preset fields, and resets the preset state.
   * Any other code shows the server message, and an error shows a generic toast.
   */
  private void sendText(final String text) {
    CommentApi.getInstance().sendComment(liveId, text)
        .subscribe(new Consumer<Object>() {
          @Override
          public void accept(Object o) throws Exception {
            handleResponse((RealRsp<Object>) o);
          }

          public void handleResponse(RealRsp<Object> response) throws Exception {
            if ("A0000".equals(response.code)) {
              if (null != response.data) {
                inputEdit.setText("");
                if (null != listener) {
                  Comment comment = Comment.buildSelfComment(text, mineLevel, "live_danmu", true);
                  comment.setDefaultComment(isDefaultComment);
                  comment.setDefaultCommentPos(defaultCommentPos);
                  listener.onCommentSent(comment);
                }
                isDefaultComment = false;
                defaultCommentText = "";
                defaultCommentPos = -1;
              }
            } else {
              ToastUtil.show(getContext(), response.msg);
            }
          }
        }, new Consumer<Object>() {
          @Override
          public void accept(Object o) throws Exception {
            handleError((Throwable) o);
          }

          public void handleError(Throwable realRsp) throws Exception {
            ToastUtil.show(getContext(), getContext().getString(R.string.live_send_error));
          }
        });
  }

  /**
   * Shows the input row at once, without waiting for the layout listener, and posts AjustSoftEvent
   * on the default EventBus for its subscribers.
   */
  private void showInput() {
    showLayout.setVisibility(GONE);
    inputLayout.setVisibility(VISIBLE);
    inputEdit.requestFocus();
    if (inputMethodManager != null) {
      inputMethodManager.showSoftInput(inputEdit, 0);
      EventBus.getDefault().post(new AjustSoftEvent());
    }
    if (null != listener) {
      listener.onKeyboardChanged(true);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // Cancels the pending debounce reset and drops the listener so that late callbacks reach no
    // one, then releases the comment API, the keyboard, the layout listener and the recorder.
    removeCallbacks(resetClickTask);
    listener = null;
    CommentApi.getInstance().release();
    if (inputMethodManager != null) {
      inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
      inputEdit.clearFocus();
    }

    // Before Jelly Bean only the older removeGlobalOnLayoutListener exists, so the removal is
    // chosen by SDK level.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    } else {
      rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
    }
    recordView.release();
    super.onDetachedFromWindow();
  }

  public void hideKeyboard() {
    if (clickType != CLICK_TYPE.NONE) {
      return;
    }
    if (inputMethodManager != null) {
      inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }
  }

  /**
   * On each layout pass the keyboard height is taken as the screen height minus the bottom of the
   * visible window frame. A change in that height moves the input row: a nonzero height lifts
   * changedView by its bottom margin and shows the input row, and a zero height resets the margin
   * and shows the collapsed row.
   */
  protected void addKeyboardListener(final View parentLayout, View changedView) {
    layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        Rect visibilityRect = new Rect();
        parentLayout.getWindowVisibleDisplayFrame(visibilityRect);
        int contentHeight = parentLayout.getContext().getResources().getDisplayMetrics().heightPixels;
        int rootInvisibleHeight = contentHeight - visibilityRect.bottom;
        // Example: heightPixels 2000 and visible bottom 2100 give -100, which is stored as the
        // overflow and clamped to 0. A later visible bottom of 1200 gives 800, so the bottom
        // margin becomes 800 - (-100) = 900.
        if (rootInvisibleHeight < 0) {
          keyboardOverflow = rootInvisibleHeight;
          rootInvisibleHeight = 0;
        }
        if (rootInvisibleHeight == lastKeyboardHeight) {
          return;
        }
        lastKeyboardHeight = rootInvisibleHeight;

        LayoutParams params = (LayoutParams) changedView.getLayoutParams();
        if (rootInvisibleHeight != 0) {
          // keyboardShown makes each transition run once, so a resize of an already open keyboard
          // changes lastKeyboardHeight but not the margin.
          if (!keyboardShown) {
            keyboardShown = true;
            params.bottomMargin = rootInvisibleHeight - keyboardOverflow;
            changedView.setLayoutParams(params);
            showLayout.setVisibility(GONE);
            inputLayout.setVisibility(VISIBLE);
          }
        } else {
          if (keyboardShown) {
            keyboardShown = false;
            params.bottomMargin = 0;
            showLayout.setVisibility(VISIBLE);
            inputLayout.setVisibility(GONE);
            if (null != listener) {
              listener.onKeyboardChanged(false);
            }
          }
        }
      }
    };

    rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
  }

  /**
   * 设置语音播报入口是否可用
   */
  public void setAudioFeatureEnable(boolean isEnable) {
    // Audio mode swaps the plain input entry for the voice button, the paid switch and the mic
    // row; turning it off restores the plain input entry.
    if (isEnable) {
      voiceView.setVisibility(View.VISIBLE);
      showInputView.setVisibility(View.GONE);
      audioSwitch.setVisibility(View.VISIBLE);
      micLayout.setVisibility(View.VISIBLE);
    } else {
      voiceView.setVisibility(View.GONE);
      showInputView.setVisibility(View.VISIBLE);
      audioSwitch.setVisibility(View.GONE);
      micLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void handleWeakMessage(Message message) {
    // The record view is re-enabled for every message before the switch. Message 257 also sets it
    // enabled again, and both 257 and 258 hide the status views and the tip only when a status
    // view has been set.
    if (recordView == null) return;
    recordView.enable();
    switch (message.what) {
      case 257:
        if (recordStatusView != null) {
          recordStatusView.hideAll();
          recordView.setEnabled(true);
          hideTip();
        }
        break;
      case 258:
        if (recordStatusView != null) {
          recordStatusView.hideAll();
          hideTip();
        }
        break;
    }
  }
}
