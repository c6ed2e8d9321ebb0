/*
 * Bridges assorted native services to JavaScript: sharing through CommonInterceptor, oauth and
 * phone binding through the login managers, file upload, video frame extraction, token lookup,
 * follow-state sync, and a few dialogs and toggles. Most methods answer through callbacks passed
 * from JavaScript or by posting EventBus events for native listeners. The only state kept across
 * calls is the shared interceptor.
 */
package com.lorvidor.elvetor.uhrn.module;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.lorvidor.elvetor.bean.DebugConfig;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.uhrn.interceptor.CommonInterceptor;
import com.lorvidor.elvetor.uhrn.util.JsonUtil;
import com.lorvidor.elvetor.uhrn.util.Logger2;
import com.lorvidor.elvetor.uhrn.util.VideoFrameLoader;
import com.lorvidor.elvetor.uikit.event.FollowChangedEvent;
import com.lorvidor.elvetor.uikit.dialog.ConfirmDialog;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogListener;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.user.api.UserService;
import com.lorvidor.elvetor.util.FileUploader;
import com.zalretor.android.lib.AppManger;
import com.zalretor.login.LoginManager;
import com.zalretor.login.LoginStateManager;
import com.zalretor.login.base.LoginCallback;

import java.io.File;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class UtilsModel extends ReactContextBaseJavaModule {

  public UtilsModel(ReactApplicationContext reactContext) {
    super(reactContext);

  }

  /**
   * One interceptor instance is reused by every wxShare call.
   */
  CommonInterceptor commonInterceptor = new CommonInterceptor();

  @ReactMethod
  public void wxShare(String data) {
    try {
      Logger2.debug("request==" + data);
      JSONObject result = new JSONObject(data);
      // Requests without an action key are dropped silently; parse errors are caught and logged.
      if (!JsonUtil.hasKey(result, "action")) {
        return;
      }

      String action = result.optString("action");
      // The parsed request and its action go to the interceptor with the current activity and the
      // source tag rn, with null for the two middle arguments.
      commonInterceptor.intercept(getCurrentActivity(), result, action, null, null, "rn");

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void wxOauth(final Callback callback) {
    LoginStateManager.getInstance().oauth(new LoginCallback() {
      @Override
      public void onOauth(String token, String openid) {
        try {
          // The callback gets a JSON string such as
          // {"action":"wx_oauth","wx_token":...,"wx_openid":...}; no other oauth outcome reaches
          // JavaScript.
          JSONObject result = new JSONObject();
          result.put("action", "wx_oauth");
          result.put("wx_token", token);
          result.put("wx_openid", openid);
          callback.invoke(result.toString());
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
  }

  @ReactMethod
  public void wxBindPhone() {
    // Phone binding starts only for a logged-in account with no bound phone and a FragmentActivity
    // as the current activity; otherwise nothing happens.
    boolean isLogin = AccountUtils.isLogin(getCurrentActivity());
    if(isLogin && TextUtils.isEmpty(AccountUtils.getBindPhone(getCurrentActivity()))) {
      if(getCurrentActivity() instanceof FragmentActivity) {
        LoginManager.getInstance().with(((FragmentActivity) getCurrentActivity())).bindPhone();
      }
    }
  }

  @ReactMethod
  public void uploadFile(String path, String type, String param, String detail,
                         final Callback success, final Callback fail, final Callback progress) {

    // An empty path, type or detail returns without calling any callback; param may be empty.
    if(TextUtils.isEmpty(path) || TextUtils.isEmpty(type) || TextUtils.isEmpty(detail)) {
      return;
    }

    FileUploader.uploadFile(new File(path), type, param, detail, new FileUploader.UploadCallback() {

      @Override
      public void onResponse(Call<ResponseBody> call, String response) {
        if(success != null) {
          success.invoke(response);
        }
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        if(fail != null) {
          fail.invoke(t.getMessage());
        }
      }
      @Override
      public void onProgress(long bytesWritten, long contentLength, boolean done) {
        // Progress is forwarded only when bytesWritten equals contentLength: 500 of 1000 is
        // skipped, while 1000 of 1000 is sent.
        if(progress != null && (bytesWritten == contentLength)) {
          //仅在上传完成时回调进度
          progress.invoke(bytesWritten, contentLength, done);
        }
      }
    });
  }

  @ReactMethod
  public void getFrameByVideo(final String path, final Callback callback) {
    // The callback receives the file path reported by VideoFrameLoader; errors from invoking it
    // are logged.
    VideoFrameLoader.loadFrame(path, new VideoFrameLoader.FrameListener() {
      @Override
      public void onLoadImage(String filePath) {
        try {
          callback.invoke(filePath);
        } catch (Throwable t) {
          t.printStackTrace();
        }
      }
    });
  }

  @ReactMethod
  public void getToken(Callback callback) {
    // Answers at once with the token from AppManger's getM().
    callback.invoke(AppManger.getInstance().getM().getToken());
  }

  @ReactMethod
  public void followStatus(String userId, boolean follow) {
    // A userId that is not a number, or a failed service lookup, is logged, and FollowChangedEvent
    // is still posted afterwards.
    try {
      ((UserService) ARouter.getInstance().build("/user/service").navigation())
              .setFollowed(Long.parseLong(userId), follow);
    } catch (Exception e) {
      e.printStackTrace();
    }
    EventBus.getDefault().post(new FollowChangedEvent());
  }

  @ReactMethod
  public void showUserWindow(String flowerNum) {
    if (getCurrentActivity() instanceof FragmentActivity) {
      FragmentManager fm = (((FragmentActivity) getCurrentActivity()).getSupportFragmentManager());
      // Shows flowerNum as the dialog text with only a confirm button: 8 is View.GONE, which hides
      // cancel. Both click handlers are empty.
      ConfirmDialog.builder()
              .setContent(flowerNum)
              .setCancelVisibility(8)
              .setConfirmText("确认")
              .setClickListener(new DialogListener.DialogClickListener() {
                @Override
                public void onConfirmClick(View v, DialogFragment dialog) {
                }
                @Override
                public void onCancelClick(View v, DialogFragment dialog) {

                }
              })
              .show(fm);
    }
  }

  @ReactMethod
  public void onSwitchVideoDebug() {
    // Flips the global video debug flag, then toasts the new state.
    DebugConfig.setVideoDebug(!DebugConfig.isVideoDebug());
    ToastUtil.showMessage(DebugConfig.isVideoDebug() ? "已打开" : "已关闭");
  }

  private String getFlowerEmotionDialogContent(String flowerNum) {
    // For example, "3" gives the counted message, while "0" or a negative number gives the
    // fallback text; a non-numeric string throws NumberFormatException.
    if (Long.parseLong(flowerNum) > 0) {
      return String.format("我共获得%s个赞", flowerNum);
    }
    return "暂未获得赞哦";

  }

  @Override
  public String getName() {
    return "UtilsModel";
  }
}
