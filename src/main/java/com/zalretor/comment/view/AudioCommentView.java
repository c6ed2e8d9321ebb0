/*
 * Builds a comment bar that switches between a hold-to-record voice control and a text field with
 * a send button, and reports all input to a CommentImp listener. init inflates the layout named by
 * the layoutId attribute and wires the send button and the mode toggle. It also registers a global
 * layout listener that measures the soft keyboard. initAudio connects the record control to Audio,
 * whose callbacks change the prompt on rvRecord and are forwarded to the listener. popReplay swaps
 * the prompt and colours between comment and reply styles, and prepareText is the shared idle
 * prompt that endRecord restores.
 */
package com.zalretor.comment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.audio.record.Audio;
import com.zalretor.android.lib.audio.record.AudioContract;
import com.zalretor.comment.R;

public class AudioCommentView extends FrameLayout {

  private EditText etInput;
  private ImageButton ib_send;
  private ImageView ivWrite;
  private RecordViewCommon rvRecord;
  private InputMethodManager imm;
  private View root;
  private LinearLayout llInput;
  private boolean isShowSoft = false;
  /**
   * Resource ids read from the layoutId and bgDrawable XML attributes; audioBgDrawable is applied
   * again when popReplay leaves reply mode.
   */
  private int layoutId, audioBgDrawable;
  private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
  /**
   * lastKeyboardHeight keeps the last measured keyboard height so the layout listener reports only
   * changes; bottomBias keeps the last negative gap between screen height and visible bottom and
   * is subtracted from later keyboard heights.
   */
  private int lastKeyboardHeight, bottomBias;
  private CommentImp commentImp;
  /**
   * Idle prompt on the record control; endRecord restores it and popReplay replaces it, so after a
   * reply is chosen every reset shows the reply prompt.
   */
  private String prepareText = "按住 评论";

  public AudioCommentView(Context context) {
    this(context, null);
  }

  public AudioCommentView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AudioCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  /**
   * Returns this so calls can be chained; it can be set at any time because every use of
   * commentImp checks for null first.
   */
  public AudioCommentView setCommentImp(CommentImp commentImp) {
    this.commentImp = commentImp;
    return this;
  }

  private void init(Context context, @Nullable AttributeSet attrs) {
    // Either attribute falls back to the default layout or background when it is absent from XML.
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AudioCommentView);
    layoutId = ta.getResourceId(R.styleable.AudioCommentView_layoutId,
        R.layout.view_audio_record_item);
    audioBgDrawable = ta.getResourceId(R.styleable.AudioCommentView_bgDrawable,
        R.drawable.view_record_chat_bg);
    ta.recycle();

    imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    // Inflating with this as parent attaches the layout's views to this view and returns this
    // view, so root and this are the same object.
    root = View.inflate(context, layoutId, this);
    ivWrite = root.findViewById(R.id.iv_write);
    rvRecord = root.findViewById(R.id.rv_record);
    llInput = root.findViewById(R.id.ll_input);
    // Starts in voice mode, with the text row hidden and touch on the record control turned off.
    llInput.setVisibility(View.GONE);
    rvRecord.setVisibility(View.VISIBLE);
    rvRecord.setTouchEnable(false);
    rvRecord.setAudioInputLayoutBg(audioBgDrawable);
    etInput = root.findViewById(R.id.et_input);
    ib_send = root.findViewById(R.id.ib_send);
    etInput.setFocusable(true);
    etInput.setFocusableInTouchMode(true);
    etInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Any character, even only spaces, enables the send button; whitespace-only text is
        // rejected later, in the click handler.
        if (etInput.getText().toString().length() > 0) {
          ib_send.setClickable(true);
          ib_send.setBackground(getResources().getDrawable(R.drawable.comment_send_normal));
        } else {
          ib_send.setClickable(false);
          ib_send.setBackground(getResources().getDrawable(R.drawable.comment_send_disabled));
        }

      }
    });
    ib_send.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // With no listener the text is still cleared but not sent; whitespace-only text shows a
        // toast and returns early, keeping what was typed.
        if (commentImp != null && etInput.getText() != null) {
          if (TextUtils.isEmpty(etInput.getText().toString().trim())) {
            ToastUtil.show(getContext(), "输入内容不能为空");
            return;
          }
          commentImp.sendMsg(etInput.getText().toString());
        }
        // Clearing fires afterTextChanged, which makes the send button unclickable again.
        etInput.setText("");
      }
    });
    ivWrite.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The visibility of rvRecord acts as the mode flag: visible means voice mode, so a click
        // switches to text, shows the keyboard and reports the to_text name; otherwise it returns
        // to voice mode.
        if (rvRecord.getVisibility() == View.VISIBLE) {
          llInput.setVisibility(View.VISIBLE);
          rvRecord.setVisibility(View.GONE);
          ivWrite.setImageResource(R.drawable.icon_voice);
          showInputView();
          if (commentImp != null) {
            commentImp.onInputChange(EMConstant.TextAudioSwitchSource.to_text.name());
          }
        } else {
          showRecord();
        }
      }
    });
    // Setting a click listener makes rvRecord clickable; the listener itself does nothing.
    rvRecord.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {

      }
    });
    controlKeyboardLayout(root, root);
  }

  /**
   * Switches to voice mode and hides the keyboard, reporting the to_audio name; used by the toggle
   * and callable from outside.
   */
  public void showRecord() {
    ivWrite.setImageResource(R.drawable.icon_keyboard);
    llInput.setVisibility(View.GONE);
    rvRecord.setVisibility(View.VISIBLE);
    hideInputView();
    if (commentImp != null) {
      commentImp.onInputChange(EMConstant.TextAudioSwitchSource.to_audio.name());
    }
  }

  /**
   * Resets the prompt, hands rvRecord to Audio as the gesture source and processAudioView as the
   * indicator, and maps each record event to a prompt before forwarding it. recordStart and
   * maybeRecover show the recording prompt, maybeCancel shows the release-to-cancel prompt, and
   * finish, error and cancel restore prepareText.
   */
  public void initAudio(View processAudioView) {
    endRecord();
    Audio.init().withGesture(rvRecord).withIndicator(processAudioView).setRecordListener(new AudioContract.Record() {

      // A press that is too short leaves the prompt unchanged and tells the listener nothing.
      @Override
      public void recordShortCancel() {
      }

      @Override
      public void recordFinish(int duration, String audioPath) {
        endRecord();
        if (commentImp != null) {
          commentImp.recordFinish(duration, audioPath);
        }
      }

      @Override
      public void recordError(int errorCode) {
        endRecord();
        if (commentImp != null) {
          commentImp.recordError(errorCode);
        }
      }

      @Override
      public void recordStart() {
        startRecord();
        if (commentImp != null) {
          commentImp.recordStart();
        }
      }

      @Override
      public void recordCancel(boolean lastRecord) {
        endRecord();
        if (commentImp != null) {
          commentImp.recordCancel(lastRecord);
        }
      }

      @Override
      public void maybeCancel() {
        cancelRecord();
        if (commentImp != null) {
          commentImp.mayCancel();
        }
      }

      @Override
      public void maybeRecover() {
        startRecord();
        if (commentImp != null) {
          commentImp.mayRecover();
        }
      }
    });
    processAudioView.setClickable(true);
  }

  /**
   * These three helpers only change the record control's prompt text, passing the same two flags
   * each time.
   */
  private void cancelRecord() {
    rvRecord.setShowText("松开手指 取消发送", false, true);
  }

  private void endRecord() {
    rvRecord.setShowText(prepareText, false, true);
  }

  private void startRecord() {
    rvRecord.setShowText("松开结束", false, true);
  }

  /**
   * imm is checked because getSystemService can return null.
   */
  private void hideInputView() {
    if (imm != null) {
      imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
    }
  }

  private void showInputView() {
    // Focus is requested first because showSoftInput acts on the view that has focus.
    etInput.requestFocus();
    if (imm != null) {
      imm.showSoftInput(etInput,0);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Removing before adding keeps a single registration, since init already added the listener
    // and the view may be attached more than once.
    root.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    root.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
  }

  @Override
  protected void onDetachedFromWindow() {
    // The listener is added on root's observer in init and on attach. Removing it here stops
    // layout callbacks after detach.
    if (imm != null) {
      // The keyboard is hidden so it does not stay open after the bar leaves the window.
      imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
    }
    root.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    super.onDetachedFromWindow();
  }

  /**
   * Builds the listener that turns changes in the visible frame into adjustPan calls, and stores
   * it in globalLayoutListener so attach and detach can remove and add the same object.
   */
  private void controlKeyboardLayout(View root, final View scrollToView) {
    globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {

        Rect rect = new Rect();

        // 获取root在窗体的可视区域
        root.getWindowVisibleDisplayFrame(rect);
        // Example: a screen height of 2000 and a visible bottom of 1200 give 800, taken as the
        // keyboard height; a visible bottom of 2100 gives -100, which goes to bottomBias with a
        // keyboard height of 0.
        int rootInvisibleHeight = root.getContext().getResources()
            .getDisplayMetrics().heightPixels - rect.bottom;
        int keyboardHeight = 0;
        int h = 0;
        // 负值时记为底部偏移，键盘高度按0处理
        if (rootInvisibleHeight >= 0) {
          keyboardHeight = rootInvisibleHeight;
        } else {
          bottomBias = rootInvisibleHeight;
        }
        // Repeated layouts with the same height are dropped, so adjustPan is called only when the
        // height changes, starting from 0.
        if (keyboardHeight == lastKeyboardHeight) {
          return;
        }
        lastKeyboardHeight = keyboardHeight;
        if (keyboardHeight != 0) {
          isShowSoft = true;
          // Subtracting the negative bias adds it back: a keyboard of 800 with a bias of -100
          // gives h = 900. When the keyboard closes, h stays 0.
          h = keyboardHeight - bottomBias;
        } else {
          isShowSoft = false;
        }

        if (commentImp != null) {
          commentImp.adjustPan(h);
        }
      }
    };
    root.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
  }

  /**
   * Reply mode puts replayName after a space in the prompt, hides the write toggle so text mode
   * can't be entered, and switches to a white icon, loader and text colour. Leaving reply mode
   * restores the default prompt, the attribute background and the default icon, loader and colour.
   */
  public void popReplay(boolean isReplay, String replayName) {
    if (isReplay) {
      prepareText = "按住回复 " + replayName;
      rvRecord.setShowText(prepareText, true, true);
      ivWrite.setVisibility(View.GONE);
      rvRecord.setAudioInputLayoutBg(R.drawable.login_btn_ok);
      rvRecord.setDrawableId(R.drawable.cvoice_icon_control_mic_white);
      rvRecord.setUploadLoading(R.drawable.anim_rotate_white);
      rvRecord.setTextColor(R.color.white);
    } else {
      prepareText = "按住 评论";
      rvRecord.setShowText(prepareText, false, true);
      ivWrite.setVisibility(View.VISIBLE);
      rvRecord.setAudioInputLayoutBg(audioBgDrawable);
      rvRecord.setDrawableId(R.drawable.record_icon_control_mic_orange);
      rvRecord.setUploadLoading(R.drawable.record_anim_rotate_nodata);
      rvRecord.setTextColor(R.color.record_followed_bg_color);
    }
  }

  /**
   * Host callbacks: onInputChange receives the name of a TextAudioSwitchSource constant, adjustPan
   * receives the keyboard offset in pixels, and the record methods mirror the record events from
   * Audio.
   */
  public interface CommentImp {

    void onInputChange(String inputName);

    void sendMsg(String msg);

    void adjustPan(int h);

    void recordFinish(int time, String path);

    void recordError(int code);

    void recordStart();

    void recordCancel(boolean isLast);

    void mayCancel();

    void mayRecover();

  }

}
