/*
 * Hosts a web feedback page in the base web activity and adds a native input bar whose text
 * reaches the page through the JS bridge handler "response" as a send_feedback action. initView
 * wires the bar: the text watcher enables the send button only while text exists, and the click
 * handler rejects blank input, may flip the debug flag, sends, then clears the field. initData
 * logs the entry and loads the page with the status bar height in dp. Every pause posts a refresh
 * event and marks the activity inactive.
 */
package com.lorvidor.elvetor;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorvidor.elvetor.bean.DebugConfig;
import com.lorvidor.elvetor.commonlib.ActivityHelper;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.eventbus.RefreshEvent;
import com.lorvidor.elvetor.jsbridge.action.JsAction;
import com.lorvidor.elvetor.jsbridge.base.BaseWebActivity;
import com.lorvidor.elvetor.param.log.FeedBackEnter;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EventBus2;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 我的反馈意见
 */
@Route(path = "/act/feedBackActivity")
public class FeedbackActivity extends BaseWebActivity {

  private RelativeLayout rootLayout;
  private EditText inputEdit;
  private ImageButton submitButton;
  private RelativeLayout rootLayout2;

  /**
   * The new-task flag lets a non-Activity context, such as an application context, start this
   * screen.
   */
  public static void open(Context context, boolean isFromCampaign) {
    Intent intent = new Intent(context, FeedbackActivity.class);
    intent.putExtra("isFromCampaign", isFromCampaign);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override
  protected int getContentView() {
    return R.layout.activity_feed_back;
  }

  @Override
  protected void initView() {
    super.initView();
    rootLayout = findViewById(R.id.rl_feedback_root);
    rootLayout2 = findViewById(R.id.rl_feedback_root2);
    inputEdit = findViewById(R.id.chat_et_bottom_input);
    submitButton = findViewById(R.id.chat_comment_submit_buttons);
    controlKeyboardLayout(rootLayout, rootLayout2);
    // The button's enabled state follows the text only after the first change, so until then it
    // keeps whatever state the layout gives it.
    inputEdit.addTextChangedListener(textWatcher);
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The trim applies only to this emptiness check, so whitespace-only text shows the toast
        // and sends nothing. Non-blank text is sent exactly as typed, with no trimming.
        if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
          ToastUtil.show(FeedbackActivity.this, "输入内容不能为空");
        } else {
          // Secret input toggles a hidden switch
          if ("上上下下左右左右BABA".equals(inputEdit.getText().toString())) {
            // This is an exact, untrimmed match, so extra spaces stop the toggle. Each match flips
            // the flag and the toast reports the new state, and the phrase is still sent as
            // feedback below.
            DebugConfig.setDebugEnabled(!DebugConfig.isDebugEnabled());
            ToastUtil.show(FeedbackActivity.this, DebugConfig.isDebugEnabled() ? "已打开" : "已关闭");
          }
          sendFeedback(inputEdit.getText().toString());
          // Clearing the field fires onTextChanged with an empty sequence, which disables the send
          // button again.
          inputEdit.setText("");
        }
      }
    });
  }

  private TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
        int after) {

    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before,
        int count) {
      // Unlike the click check, this does not trim, so whitespace-only text still enables the
      // button. The click handler then rejects it.
      if (sequence != null && sequence.length() > 0) {
        submitButton.setImageResource(R.drawable.comment_send_normal);
        submitButton.setEnabled(true);
      } else {
        submitButton.setImageResource(R.drawable.comment_send_disabled);
        submitButton.setEnabled(false);
      }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  };

  @Override
  protected void initData() {
    EventBus2.getInstance().post(new FeedBackEnter());
    // The %d placeholder takes the status bar height converted from px to dp. For example, 72 px
    // at density 3 gives 24.
    loadUrl("https://h5.app.example/feedback_h5/?status_bar_height=%d&brand=v82",
        DensityUtils.px2dip(this, getStatusBarHeight()));
  }

  @Override
  protected void loadPageStart() {

  }

  @Override
  protected void loadDataError() {

  }

  @Override
  protected void userUnLogin() {

  }

  @Override
  protected void userLogined() {

  }

  @Override
  public int getCommonAudioResId() {
    return R.id.comment_audio_root;
  }

  /**
   * Returning null means the page adds no JS action of its own and gives no login source or
   * callback.
   */
  @Override
  protected JsAction initSelfAction() {
    return null;
  }

  @Override
  protected String initLoginFrom() {
    return null;
  }

  @Override
  protected com.zalretor.login.base.LoginCallback initLoginCallback() {
    return null;
  }

  /**
   * This uses the default greenrobot bus, while the entry log in initData goes through EventBus2.
   */
  private void notifyLeave() {
    EventBus.getDefault().post(new RefreshEvent(0));
    ActivityHelper.setActive(this, false);
  }

  /**
   * Produces {"action":"send_feedback","data":{"content":<text>,"content_type":"1"}}, with
   * content_type as the string "1". If JSONException is thrown, only the stack trace is printed
   * and nothing reaches the page.
   */
  private void sendFeedback(String content) {
    try {
      JSONObject data = new JSONObject();
      data.put("content", content);
      data.put("content_type", "1");
      JSONObject json = new JSONObject();
      json.put("action", "send_feedback");
      json.put("data", data);
      mWebView.callHandler("response", new Object[]{json.toString()});
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * This runs on every pause, not only on finish, so switching to another app also posts the
   * refresh event.
   */
  @Override
  protected void onPause() {
    super.onPause();
    notifyLeave();
  }

}
