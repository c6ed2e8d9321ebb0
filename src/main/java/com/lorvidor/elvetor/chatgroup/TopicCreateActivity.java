/*
 * Screen for creating a topic chat group from a text of at least five characters plus a recorded
 * voice clip. Holding the record view starts a recording through Audio. A finished clip is
 * uploaded through ChatManager, and the returned address and duration are kept in CDN and seconds,
 * which switch the layout from record mode to a playback bubble. createable() reads the text, CDN
 * and seconds to style the create button and to gate publish(). publish() sends text, duration and
 * audio to createTopic behind a blocking dialog. On success it opens the new group chat and
 * finishes; on failure it maps server error codes to toasts and log events. Deleting the clip
 * clears CDN and seconds so the user can record again.
 */
package com.lorvidor.elvetor.chatgroup;

import com.lorvidor.elvetor.player.AudioPlayer;
import com.lorvidor.elvetor.player.PlayerListener;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.adapter.VoiceHolder;
import com.lorvidor.elvetor.chatgroup.fragment.RoomListRefreshEvent;
import com.lorvidor.elvetor.chatgroup.log.ConfirmCreate;
import com.lorvidor.elvetor.chatgroup.log.GroupCreateFailed;
import com.lorvidor.elvetor.chatgroup.log.GroupCreateSuccess;
import com.lorvidor.elvetor.chatgroup.log.GroupRecordShort;
import com.lorvidor.elvetor.chatgroup.model.TopicCreateSucc;
import com.lorvidor.elvetor.commonlib.AuthorLayout;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.KeyboardUtil;
import com.lorvidor.elvetor.pip.api.ChatApi;
import com.lorvidor.elvetor.base.BaseMVPActivity;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;
import com.lorvidor.elvetor.view.VoiceStatusView;
import com.zalretor.android.foundation.speedy.CodeThrowable;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.audio.record.Audio;
import com.zalretor.android.lib.audio.record.AudioContract;
import com.zalretor.comment.view.RecordViewCommon;
import com.zalretor.record.util.ClickThrottle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * ARouter path under which this screen can be opened by route instead of through start().
 */
@Route(path = "/chat/topic/create")
public class TopicCreateActivity extends BaseMVPActivity {

  private TextView mTvTopicCount;
  private RecordViewCommon mRecordTopic;
  private TextView mBtnCreateChat;

  /**
   * No work is posted to it in this class; onStop still clears any pending callbacks and messages.
   */
  private Handler handler = new Handler();
  private EditText mEtTopicCreate;
  private ImageView mIvBack;
  private TextView mTvReportTitle;
  private RelativeLayout mRlManagerHeader;
  private View recordViewTips;
  private View topicHint;
  private AuthorLayout mAvatar;
  private VoiceStatusView mIvPlayController;
  private TextView mTvPlayTime;
  private ProgressBar mProgress;
  private LinearLayout mLlAvaCon;
  private RelativeLayout mRlAudio;
  private LinearLayout mLlCon;
  private RelativeLayout mRlCon;
  /**
   * Duration of the uploaded clip as reported by the recorder; 0 means no clip. Used for the
   * play-time label, the bubble width (scaled as seconds in resetContainerLength) and the
   * request's "duration".
   */
  private int seconds;
  /**
   * Address returned by the upload; null or empty means no usable clip. Cleared by the delete
   * button and by updateState(true), set only in doUpload's onNext.
   */
  private String CDN;
  /**
   * Non-cancelable progress dialog shown while publish() waits for the server.
   */
  private SimpleDialog webProgressDialog;
  private Disposable tick;

  public static void start(Context context) {
    Intent intent = new Intent();
    intent.setClass(context, TopicCreateActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_topic_create);
    initView();
    setStatusBarTransparent(true);
    mEtTopicCreate.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // The counter shows length against 20, e.g. "abc" gives "3/20". The hint appears only for
        // 1 to 4 characters, matching createable()'s minimum of 5, and stays hidden for an empty
        // field.
        int length = s.length();
        mTvTopicCount.setText(length + "/20");
        if (length > 0 && length < 5) {
          topicHint.setVisibility(View.VISIBLE);
        } else {
          topicHint.setVisibility(View.GONE);
        }

        // Text changes can cross the 5-character threshold, so the button style is re-evaluated on
        // every edit.
        refreshButton();
      }
    });

    mBtnCreateChat.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {



        // The button stays clickable whatever its style, so this check is what keeps publish()
        // from running without valid text and clip. ConfirmCreate is posted before publish(), so
        // it is logged even when publish() returns early on throttle.
        if (createable()) {
          try {
            EventBus2.get().post(new ConfirmCreate());
            // Only the JSONObject.put calls in publish() declare JSONException.
            publish();
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }
    });
    // Sets the disabled look at startup, since the field is empty and no clip exists yet.
    refreshButton();
  }

  /**
   * Blocks the screen during the create request; dismissed by either callback in publish() or by
   * onStop.
   */
  protected void showDialog() {
    webProgressDialog = SimpleDialog.create()
        .setStyle(R.style.bar_web_dialog)
        .setLayout(R.layout.view_web_progress_dialog_dark)
        .cancelable(false)
        .setHeight(220)
        .show(getSupportFragmentManager());
  }

  protected void dismissDialog() {
    // dismissAllowingStateLoss lets the dialog close after state has been saved, which happens
    // when onStop runs; any other exception is only printed.
    try {
      if (webProgressDialog != null) {
        webProgressDialog.dismissAllowingStateLoss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Changes only text color and background; whether the tap does anything is decided again by
   * createable() in the click handler.
   */
  private void refreshButton() {

    if (createable()) {
      mBtnCreateChat.setTextColor(getResources().getColor(R.color.primary_text_color_FF333333));
      mBtnCreateChat.setBackgroundResource(R.drawable.bg_chat_group_create_btn_enable);
    } else {
      mBtnCreateChat.setTextColor(Color.parseColor("#90FFFFFF"));
      mBtnCreateChat.setBackgroundResource(R.drawable.bg_chat_group_create_btn);
    }
  }

  /**
   * All three must hold: at least 5 characters, a non-empty CDN, and seconds above 0. For example
   * "hello" with an uploaded 6-second clip gives true, while "hell" or a deleted clip gives false.
   */
  private boolean createable() {
    return mEtTopicCreate.getText().toString().length() >= 5 && !TextUtils
        .isEmpty(CDN) && seconds > 0;
  }

  /**
   * set status bar transparent
   */
  @Override
  public void setStatusBarTransparent() {

    // ADJUST_RESIZE shrinks the layout when the keyboard opens instead of panning it.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    // On Lollipop and later the content is laid out behind a transparent status bar. On KitKat
    // only the translucent-status flag is available, and older versions are left unchanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.getDecorView()
          .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
              | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.TRANSPARENT);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

  }

  @Override
  protected void onPause() {
    super.onPause();
    // Stops playback and resets the bubble so the clip does not keep playing while the screen is
    // not in front.
    stopVoice();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Closes the progress dialog if the user leaves mid-request; the request callbacks still run
    // and call dismissDialog again, which is harmless.
    dismissDialog();
    handler.removeCallbacksAndMessages(null);
  }

  private void initView() {
    mIvBack = findViewById(R.id.iv_back);
    mIvBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    // Delete: stops playback, clears the clip, returns to record mode, greys the button, and
    // resets the record label. CDN is cleared both here and inside updateState(true).
    findViewById(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AudioPlayer.get().stop();
        seconds = 0;
        CDN = null;
        updateState(true);
        refreshButton();
        endRecord();


      }
    });
    mTvReportTitle = (TextView) findViewById(R.id.tv_report_title);
    mRlManagerHeader = (RelativeLayout) findViewById(R.id.rl_manager_header);
    mEtTopicCreate = (EditText) findViewById(R.id.et_topic_create);
    mTvTopicCount = (TextView) findViewById(R.id.tv_topic_count);
    mRecordTopic = (RecordViewCommon) findViewById(R.id.record_topic);
    mBtnCreateChat = (TextView) findViewById(R.id.btn_create_chat);
    mAvatar = (AuthorLayout) findViewById(R.id.avatar);
    mIvPlayController = (VoiceStatusView) findViewById(R.id.iv_play_controller);
    mTvPlayTime = (TextView) findViewById(R.id.tv_play_time);
    mProgress = (ProgressBar) findViewById(R.id.progress);
    mLlAvaCon = findViewById(R.id.ll_ava_con);
    mRlAudio = (RelativeLayout) findViewById(R.id.rl_audio);
    mLlCon = (LinearLayout) findViewById(R.id.ll_con);
    mRlCon = (RelativeLayout) findViewById(R.id.rl_con);
    mRlAudio.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        toggle();
      }
    });
    topicHint = findViewById(R.id.tv_topic_hint);

    // The mic icon and white text are set once here; endRecord below sets the initial label and
    // background.
    mRecordTopic.setDrawableId(R.drawable.cvoice_icon_control_mic_white);
    mRecordTopic.setTextColor(R.color.white);
    mRecordTopic.setRecordHeight(DensityUtils.dipToPx(this, 53.0F));
    endRecord();

    recordViewTips = findViewById(R.id.base_audio_record_indicator_layout);
    recordViewTips.setClickable(true);
    // Binds the press gesture to recordViewTips as the on-screen indicator. The 4000 minimum
    // matches the four seconds named in the too-short toast.
    Audio.init()
        .withGesture(mRecordTopic)
        .withIndicator(recordViewTips)
        .setMinRecordTime(4000)
        .setRecordListener(new AudioContract.Record() {
          @Override
          public void recordFinish(final int duration, final String path) {
            // Uploads asynchronously; CDN and seconds are filled in later by doUpload's onNext, so
            // the button stays disabled until the upload succeeds.
            doUpload(path, duration);
            endRecord();
          }

          @Override
          public void recordError(int duration) {
            endRecord();
          }

          @Override
          public void recordStart() {
            startRecord();
          }

          @Override
          public void recordShortCancel() {

          }

          @Override
          public void recordCancel(boolean isTooShort) {
            // Only a too-short cancel posts GroupRecordShort, but the toast and label reset run
            // for every cancel.
            if (isTooShort) {
              EventBus2.get().post(new GroupRecordShort());
            }
            ToastUtil.show(TopicCreateActivity.this, "录音时间请至少4秒");
            endRecord();
          }

          // maybeCancel and maybeRecover swap the label while the finger slides off the record
          // view and back, before release decides the outcome.
          @Override
          public void maybeCancel() {
            cancelRecord();
          }

          @Override
          public void maybeRecover() {
            startRecord();
          }
        });
  }

  /**
   * The three label helpers differ only in their text; background and icon are the same in each.
   */
  private void cancelRecord() {
    mRecordTopic.setShowText("松开手指 取消发送", false, true);
    mRecordTopic.setAudioInputLayoutBg(R.drawable.view_record_bg_nodata_topic);
    mRecordTopic.setDrawableId(R.drawable.cvoice_icon_control_mic_white);
  }

  private void endRecord() {
    mRecordTopic.setShowText("按住说话", false, true);
    mRecordTopic.setAudioInputLayoutBg(R.drawable.view_record_bg_nodata_topic);
    mRecordTopic.setDrawableId(R.drawable.cvoice_icon_control_mic_white);
  }

  private void startRecord() {
    mRecordTopic.setShowText("松开结束", false, true);
    mRecordTopic.setAudioInputLayoutBg(R.drawable.view_record_bg_nodata_topic);
    mRecordTopic.setDrawableId(R.drawable.cvoice_icon_control_mic_white);
  }

  /**
   * The bubble acts as play/stop by checking the shared AudioPlayer, which may also be playing
   * audio from elsewhere.
   */
  private void toggle() {
    if (AudioPlayer.get().isPlaying()) {
      stopVoice();
    } else {
      play();
    }
  }

  private void stopVoice() {
    AudioPlayer.get().stop();
    // Restores the label to the full clip length after playback stops, completes or fails.
    mTvPlayTime.setText(seconds + "''");
    mIvPlayController.stopAnim(false);
  }

  private void play() {
    // Stops whatever AudioPlayer is playing first so only this clip plays; the animation starts
    // before any buffering callback arrives.
    AudioPlayer.get().stop();
    mIvPlayController.startAnim(false);
    AudioPlayer.get().play(CDN, seconds, new PlayerListener() {
      @Override
      public void onPlay() {
      }

      @Override
      public void onBuffer() {
      }

      @Override
      public void onDuration(int progress) {
        // Shows playback progress in place of the total length until stopVoice restores it.
        mTvPlayTime.setText(progress + "'");
      }

      @Override
      public void onComplete() {
        stopVoice();
      }

      @Override
      public boolean onError() {
        stopVoice();
        return false;
      }

      @Override
      public void onVideoSizeChanged(int width, int height) {
      }

      @Override
      public void onSeekComplete(long position) {
      }

      @Override
      public void onRelease() {
      }
    });
  }

  /**
   * true returns to record mode and clears CDN, though seconds is left as is. false hides the
   * record view and shows the avatar and a bubble sized from seconds, so seconds must be set
   * before calling it.
   */
  private void updateState(boolean isRe) {
    if (isRe) {
      this.CDN = null;
      mRecordTopic.setVisibility(View.VISIBLE);
      mLlAvaCon.setVisibility(View.GONE);
      ((TextView) findViewById(R.id.topic_hint))
          .setText("据说声音洪亮、吐字清晰的人更受欢迎~");
    } else {
      mRecordTopic.normal();
      mRecordTopic.setVisibility(View.GONE);
      mLlAvaCon.setVisibility(View.VISIBLE);
      mAvatar.loadIcon(this, AccountUtils.getAvatarUrl(this),
          R.drawable.default_avatar_unlogineds);
      // Width grows with clip length; see resetContainerLength for the numbers.
      resetContainerLength(seconds, mRlAudio);
      mTvPlayTime.setText(seconds + "'");
      mIvPlayController.stopAnim(false);
      ((TextView) findViewById(R.id.topic_hint)).setText("录制成功!点击删除按钮可以重录");
    }
  }

  /**
   * Builds a JSON body from the current text and clip and sends it asynchronously; preconditions
   * are checked by the caller through createable().
   */
  public void publish() throws JSONException {
    // Rapid repeat taps return here before the button is disabled or a request is built.
    if (ClickThrottle.isThrottled()) {
      return;
    }
    // Blocks double submission; both onReturn and onError re-enable the button.
    mBtnCreateChat.setClickable(false);

    JSONObject jsonBean = new JSONObject();
    jsonBean.put("text", mEtTopicCreate.getText().toString());
    jsonBean.put("duration", seconds);
    jsonBean.put("audio", CDN);

    Call<BaseRsp> call = Speedy.get().appendNormalApi(ChatApi.class)
        .createTopic(jsonBean.toString());
    showDialog();
    RspCall<RealRsp<TopicCreateSucc>> callback = new RspCall<RealRsp<TopicCreateSucc>>(
        TopicCreateSucc.class) {
      @Override
      public void onReturn(RealRsp<TopicCreateSucc> data) {
        dismissDialog();
        mBtnCreateChat.setClickable(true);
        // Order on success: log the event, toast, tell room lists to refresh, open the new group
        // by its group_id, then close this screen.
        EventBus2.get().post(new GroupCreateSuccess(""));
        ToastUtil.show(TopicCreateActivity.this, "创建成功");
        EventBus.getDefault().post(new RoomListRefreshEvent());

        ChatGroupActivity
            .start(TopicCreateActivity.this, data.data.group_id,
                EMConstant.GroupChatSource.chat_square);

        TopicCreateActivity.this.finish();
      }

      @Override
      public void onError(Throwable ex) {
        dismissDialog();
        mBtnCreateChat.setClickable(true);
        // Only CodeThrowable carries a server code. G0001, G0002 and G0003 each get their own
        // toast and a failure event tagged with the code. Other codes and other exceptions share a
        // generic retry toast and log the message.
        if (ex instanceof CodeThrowable) {
          CodeThrowable ct = (CodeThrowable) ex;
          if (TextUtils.equals(ct.code, "G0001")) {
            EventBus2.get().post(new GroupCreateFailed("G0001"));
            ToastUtil.show(TopicCreateActivity.this, "您的群已达到上限，每人只能同时有三个群哦~");
          } else if (TextUtils.equals(ct.code, "G0002")) {
            EventBus2.get().post(new GroupCreateFailed("G0002"));
            ToastUtil.show(TopicCreateActivity.this, "您的发言不符合规范，请修改后重新提交");

          } else if (TextUtils.equals(ct.code, "G0003")) {
            EventBus2.get().post(new GroupCreateFailed("G0003"));
            ToastUtil.show(TopicCreateActivity.this, "暂时无法创建群聊");
          } else {
            ToastUtil.show(TopicCreateActivity.this, "创建失败，请重试");
            EventBus2.get()
                .post(new GroupCreateFailed("unknown reason:" + ex.getMessage()));
          }
        } else {
          ToastUtil.show(TopicCreateActivity.this, "创建失败，请重试");
          EventBus2.get()
              .post(new GroupCreateFailed("unknown reason:" + ex.getMessage()));
        }
      }
    };
    Speedy.get().asyncR(call, callback);

  }

  /**
   * Uploads the file on the IO scheduler and delivers on the main thread, since onNext and onError
   * touch views. The subscription is handed to addDisposable from the base class.
   */
  private void doUpload(String path, final int duration) {

    ChatManager.get().updateAudio(new File(path))
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Observer<String>() {
          @Override
          public void onSubscribe(Disposable d) {
            addDisposable(d);
          }

          @Override
          public void onNext(String cdn) {
            // CDN and seconds are set only on success. updateState(false) then hides the record
            // view, so a new recording can start only after delete has cleared both.
            CDN = cdn;
            seconds = duration;

            updateState(false);
            refreshButton();

          }

          @Override
          public void onError(Throwable ex) {
            // On failure the screen stays in record mode with an error hint; CDN and seconds are
            // left untouched, so the button state does not change.
            mRecordTopic.normal();
            ((TextView) findViewById(R.id.topic_hint)).setText("录制失败,请重试");
          }

          @Override
          public void onComplete() {

          }
        });
  }

  protected void resetContainerLength(long len, View view) {
    // Width in dp is len / 45 * 99 + 80, so 0 gives 80 dp, 9 gives 0.2 * 99 + 80 = 99.8 dp, and 45
    // gives 179 dp. len * 1000L is computed as a long before the float division.
    float size = len * 1000L / 45000f * 99f + 80f;
    int length = (int) VoiceHolder.dip2px(view.getResources(), size);
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    layoutParams.width = length;
    view.setLayoutParams(layoutParams);
  }

  /**
   * Returns true when the touch falls outside the view's on-screen rectangle. The comparisons are
   * strict, so a touch exactly on an edge counts as outside.
   */
  private boolean isShouldHideKeyboard(View v, MotionEvent event) {
    int[] l = {0, 0};
    v.getLocationInWindow(l);
    int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v
        .getWidth();
    return !(event.getX() > left && event.getX() < right
        && event.getY() > top && event.getY() < bottom);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // A press outside the text field closes an open keyboard and consumes the event, so the tap
    // does not also reach the view underneath. If no keyboard is shown, the event is dispatched
    // normally.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      getCurrentFocus();
      if (isShouldHideKeyboard(mEtTopicCreate, ev)) {
        if (maybeHideInput()) {
          return true;
        }
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * hide keyboard
   */
  public boolean maybeHideInput() {
    // Returns whether it actually hid the keyboard, which tells dispatchTouchEvent whether to
    // consume the touch.
    if (KeyboardUtil.isSoftInputShown(TopicCreateActivity.this)) {
      KeyboardUtil.hideSoftInput(TopicCreateActivity.this);
      return true;
    }
    return false;
  }

  @Override
  protected void onDestroy() {
    // The record view is released before the base teardown; the null check covers a destroy that
    // happens before initView assigned the field.
    if (mRecordTopic != null) {
      mRecordTopic.release();
    }
    super.onDestroy();
  }
}
