/*
 * Runs the user settings screen. It wires rows and switches to handlers, loads remote state (the
 * push switch and the latest version) through pip's API with RspCall callbacks, and sends user
 * changes back. Most rows share one touch listener that highlights on press and acts on release;
 * the two policy rows use a throttled click listener instead. The pushRequesting flag is shared by
 * loadPushSwitch, updatePushSetting and the switch's click delegate, and it blocks taps while a
 * push request is in flight. The voice switch runs a permission flow that can leave for a settings
 * screen and finish in onActivityResult under request code 1024.
 */
package com.lorvidor.elvetor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.lorvidor.elvetor.activity.CommonWebViewActivity;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.ClickUtil;
import com.lorvidor.elvetor.commonlib.ReportIdJoiner;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.commonlib.WebViewRecycler;
import com.lorvidor.elvetor.hotfix.HotfixLoader;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.network.NullReq;
import com.lorvidor.elvetor.network.app.CheckLatestReq;
import com.lorvidor.elvetor.network.app.CheckLatestRsp;
import com.lorvidor.elvetor.network.push.PushSwitchReq;
import com.lorvidor.elvetor.param.AppData;
import com.lorvidor.elvetor.param.log.ClearCache;
import com.lorvidor.elvetor.param.log.PushSwich;
import com.lorvidor.elvetor.param.log.UpdateEvent;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.dialog.ConfirmDialog;
import com.lorvidor.elvetor.uikit.dialog.ConfirmListener;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.widget.Switch;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.AppInfoUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;
import com.lorvidor.elvetor.util.PermissionChecker;
import com.lorvidor.elvetor.utilView.TouchWebview;
import com.lorvidor.elvetor.utilView.UpdateDialog;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.core.eventbus.LoginOutEvent;
import com.zalretor.android.lib.util.FileUtil;
import com.zalretor.cloud.Cloud;
import com.zalretor.login.LoginManager2;
import com.zalretor.permission.PermissionUtil;
import com.zalretor.voice.overlord.config.OverlordConfig;
import com.zalretor.voice.overlord.event.OnlineUserEvent;
import com.zalretor.voice.overlord.service.CallManager2;
import com.zalretor.voice.overlord.service.CallService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * The ARouter path lets other modules open this screen by route string instead of by class.
 */
@Route(path = "/act/userSettingActivity")
public class UserSettingActivity extends BaseActivity {
  private Switch pushSwitch;
  /**
   * Stays null until updateVoiceSwitch runs with voice enabled, which is why onActivityResult
   * checks it before use.
   */
  private Switch voiceSwitch;
  private Switch likeSwitch;

  /**
   * Highlights a row on ACTION_DOWN and restores white on ACTION_CANCEL. On ACTION_UP it runs the
   * row's action picked by view id, then restores white.
   */
  private View.OnTouchListener touchListener = new View.OnTouchListener() {
    @Override public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          v.setBackgroundColor(getResources().getColor(R.color.press_F2F2F2));
          break;
        case MotionEvent.ACTION_CANCEL:
          v.setBackgroundColor(getResources().getColor(R.color.white));
          break;
        case MotionEvent.ACTION_UP:
          switch (v.getId()) {
            case R.id.layout_set_check_new:
              // The manual-update event is posted before the request starts, so it is logged even
              // when the check later fails.
              EventBus2.getInstance().post(new UpdateEvent(EMConstant.UpdateEventSource.Manual));
              checkUpdate();
              break;
            case R.id.layout_logout:
              // logout() runs only from the dialog's confirm callback; cancelling the dialog
              // leaves the session untouched.
              ConfirmDialog.newInstance("退出登录？", "躺着就能看的精彩实拍，确定退出吗？", "取消", "确认")
                  .setType(0)
                  .setIcon(R.drawable.popup_icon_logout)
                  .setConfirmListener(new ConfirmListener() {
                    @Override public void onConfirmClick(View view, DialogFragment dialog) {
                      logout();
                    }
                  }).showDialog(getSupportFragmentManager());
              break;
            case R.id.layout_set_clear_cache:
              // A new task is built on every tap so it reads the progress bar and size text from
              // the row that was tapped.
              clearCacheTask = new ClearCacheTask(v);
              clearCacheTask.interceptClick();
              break;
            case R.id.layout_set_account_security:
              //账号安全
              ARouter.getInstance().build("/act/rnActivity").withString("moduleName", "account")
                  .withBoolean("isReloadJsBundle",  true)
                  .navigation();
              EventLogger.getInstance().log("account_security_clk", "");
              break;
            case R.id.layout_account_destroy:
              //注销账户的链接
              CommonWebViewActivity.openUrl("http://h5.videoapp.example/cancel");
              break;
            case R.id.layout_set_permission:
              ARouter.getInstance().build("/permission/setting").navigation();
              break;
          }
          // Reset runs after every ACTION_UP, including ids not handled above, so no row stays
          // grey.
          v.setBackgroundColor(getResources().getColor(R.color.white));
          break;
      }

      // Returning true consumes every event, so these rows never reach a normal click listener.
      return true;
    }
  };
  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      // A throttled tap returns before the view is disabled, so it stays enabled.
      if (ClickUtil.isFastClick()) return;
      // Disabled to block repeat taps while the agreement screen starts; openPolicy re-enables it.
      v.setEnabled(false);
      switch (v.getId()) {
        case R.id.layout_set_user_policy:
          openPolicy(v, 1);
          break;
        case R.id.layout_set_privacy_policy:
          openPolicy(v, 3);
          break;
      }
    }
  };

  private RelativeLayout permissionLayout;
  private RelativeLayout userPolicyLayout;

  private RelativeLayout clearCacheLayout;
  RelativeLayout secretModeLayout;

  RelativeLayout cloudControlLayout;
  private RelativeLayout checkNewLayout;
  private RelativeLayout accountDestroyLayout;
  private RelativeLayout accountSecurityLayout;

  private TextView versionText;
  private TextView cacheSizeText;
  private RelativeLayout privacyPolicyLayout;
  private View maskView;
  private LinearLayout.LayoutParams layoutParams;

  private Pip pip;
  /**
   * Set true just before each push request is enqueued and cleared in both callbacks; the switch's
   * click delegate reads it.
   */
  private boolean pushRequesting;
  private ClearCacheTask clearCacheTask;

  /**
   * Kept in a field so onActivityResult can resume the install for request code 100.
   */
  private UpdateDialog updateDialog;

  /**
   * Saves the choice under "push_switch", posts a PushSwich log event, then sends "1" for on or
   * "0" for off to the server.
   */
  private CompoundButton.OnCheckedChangeListener pushSwitchListener =
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          SharedPreferences.Editor editor = sharedPreferences.edit();
          editor.putBoolean("push_switch", isChecked);
          editor.apply();
          EventBus2.getInstance().post(new PushSwich(isChecked ? EMConstant.PushSwitchSource.ON : EMConstant.PushSwitchSource.OFF));
          updatePushSetting(isChecked ? "1" : "0");
        }
      };

  /**
   * Static method reference; the like switch only logs its state and stores nothing.
   */
  private CompoundButton.OnCheckedChangeListener likeSwitchListener = (UserSettingActivity::onLikeSwitchChanged);
  /**
   * Bound method reference, so onVoiceSwitchChanged runs against this activity instance.
   */
  private CompoundButton.OnCheckedChangeListener voiceSwitchListener = (this::onVoiceSwitchChanged);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // pip must be set before initViews, because initViews calls loadPushSwitch, which uses
    // pip.getApi().
    pip = MainApplication.getInstance().getPip();
    setContentView(R.layout.activity_user_setting);
    setStatusBarTransparent(true);
    initViews();
    initData();

    // loadCacheSize also starts the version request through loadVersion.
    loadCacheSize();
    // initViews has already given these rows click listeners; local-test builds only make them
    // visible.
    if (isLocalTest()) {
      showSecretMode();
      showCloudControl();
    }
    //侦听线上用户
    EventBus.getDefault().register(this);
    CallManager2.getInstance().refreshOnlineState();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in onCreate so the bus drops its reference to this activity.
    EventBus.getDefault().unregister(this);
  }

  private void initViews() {
    // -1 is MATCH_PARENT, so the mask covers the whole window.
    layoutParams = new LinearLayout.LayoutParams(-1, -1);
    maskView = new View(this);
    // Black at alpha 128 of 255 gives a half-transparent dim; the mask starts hidden.
    maskView.setBackgroundColor(Color.argb(128, 0, 0, 0));
    maskView.setVisibility(View.GONE);
    getWindow().addContentView(maskView, layoutParams);

    pushSwitch = (Switch) findViewById(R.id.setting_push_switch);
    // 推送状态请求进行中时拦截点击
    pushSwitch.setClickDelegate(new Switch.ClickDelegate() {
      @Override public boolean interceptClick() {
        return pushRequesting;
      }
    });
    if (sharedPreferences.contains("push_switch")) {
      boolean switchState = sharedPreferences.getBoolean("push_switch", true);
    }
    // The load is enqueued before the listener is attached, so pushRequesting is already true when
    // the switch becomes interactive.
    loadPushSwitch();
    pushSwitch.setOnCheckedChangeListener(pushSwitchListener);

    // Cloud key "setting_permission" defaults to 1, so the permission row is shown unless the
    // config sets another value.
    if (isPermissionEnabled()) {
      permissionLayout = (RelativeLayout) findViewById(R.id.layout_set_permission);
      permissionLayout.setVisibility(View.VISIBLE);
      permissionLayout.setOnTouchListener(touchListener);
    }

    //接听开关
    updateVoiceSwitch(OverlordConfig.isVoiceEnabled());

    //相关兴趣视频开关
    likeSwitch = (Switch) findViewById(R.id.setting_like_switch);
    likeSwitch.setOnCheckedChangeListener(likeSwitchListener);

    // 清理缓存
    clearCacheLayout = (RelativeLayout) findViewById(R.id.layout_set_clear_cache);
    clearCacheLayout.setOnTouchListener(touchListener);
    cacheSizeText = (TextView) findViewById(R.id.setting_clear_cache_size);

    //检查新版本
    checkNewLayout = (RelativeLayout) findViewById(R.id.layout_set_check_new);
    checkNewLayout.setOnTouchListener(touchListener);
    versionText = (TextView) findViewById(R.id.setting_version_new);

    //用户协议
    userPolicyLayout = (RelativeLayout) findViewById(R.id.layout_set_user_policy);
    userPolicyLayout.setOnClickListener(clickListener);

    //注销账户
    accountDestroyLayout = (RelativeLayout) findViewById(R.id.layout_account_destroy);
    accountDestroyLayout.setOnTouchListener(touchListener);

    // 账号安全
    accountSecurityLayout = (RelativeLayout) findViewById(R.id.layout_set_account_security);
    accountSecurityLayout.setOnTouchListener(touchListener);

    //隐私政策
    privacyPolicyLayout = (RelativeLayout) findViewById(R.id.layout_set_privacy_policy);
    privacyPolicyLayout.setOnClickListener(clickListener);
    //账号退出
    RelativeLayout logoutLayout = (RelativeLayout) findViewById(R.id.layout_logout);
    // The logout row is shown only when AccountUtils reports a logged-in user.
    logoutLayout.setVisibility(AccountUtils.isLoggedIn(this) ? View.VISIBLE : View.GONE);
    logoutLayout.setOnTouchListener(touchListener);

    initSecretMode();
    initCloudControl();
  }

  /**
   * Returns quietly if the layout has no voice row. When enabled, it sets the switch from
   * CallService.isEnabled before attaching the listener, so the first sync doesn't start the
   * permission flow.
   */
  private void updateVoiceSwitch(boolean enableVoice) {
    RelativeLayout settingVoice = (RelativeLayout) findViewById(R.id.setting_voice);
    if (settingVoice == null) return;
    if (enableVoice) {
      voiceSwitch = (Switch) settingVoice.findViewById(R.id.voice_switch);
      voiceSwitch.setChecked(CallService.isEnabled(this));
      voiceSwitch.setOnCheckedChangeListener(voiceSwitchListener);
      settingVoice.setVisibility(View.VISIBLE);
    } else {
      settingVoice.setVisibility(View.GONE);
    }
  }

  /**
   * The sticky event is removed once handled, so later registrations don't receive it again; the
   * row is then re-shown or hidden from the current config.
   */
  @Subscribe(sticky = true)
  public void onLineUserEvent(OnlineUserEvent event) {
    EventBus.getDefault().removeStickyEvent(event);
    updateVoiceSwitch(OverlordConfig.isVoiceEnabled());
  }

  private boolean isPermissionEnabled() {
    return Cloud.get().getInt("setting_permission", 1) == 1;
  }

  /**
   * TextUtils.equals returns false for a null channel name instead of throwing.
   */
  public static boolean isLocalTest() {
    return TextUtils.equals(MainApplication.getInstance().getChannelName(), "localtest");
  }

  private void initSecretMode() {
    secretModeLayout = (RelativeLayout) findViewById(R.id.layout_secret_mode);
    secretModeLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        SecretMenuActivity.start(UserSettingActivity.this);
      }
    });
  }

  private void initCloudControl() {
    cloudControlLayout = (RelativeLayout) findViewById(R.id.layout_cloud_control);
    cloudControlLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        CloudControlActivity.start(UserSettingActivity.this);
      }
    });
  }

  private void initData() {
  }

  private void showSecretMode() {
    secretModeLayout.setVisibility(View.VISIBLE);
  }

  private void showCloudControl() {
    cloudControlLayout.setVisibility(View.VISIBLE);
  }

  /**
   * The public (View) signature fits an android:onClick handler declared in a layout.
   */
  public void backOff(View v) {
    finish();
  }

  /**
   * Shows "0M" if FileUtil throws while measuring; the error is only logged.
   */
  private void loadCacheSize() {
    loadVersion();

    String size = "0M";
    try {
      size = FileUtil.getInstance().getTotalCacheSize();
    } catch (Exception e) {
      Log.e(UserSettingActivity.class.getSimpleName(), e.toString());
    }
    cacheSizeText.setText(size);
  }

  /**
   * Sends the channel name and the app's vApp value. Every outcome shows the local version name
   * prefixed with 'v', e.g. "v" + "3.2.1" gives "v3.2.1".
   */
  private void loadVersion() {
    String req = new Gson().toJson(new CheckLatestReq(MainApplication.getInstance().getChannelName()
        , AppData.getInstance(this).getvApp()));
    Call<BaseRsp> realRspCall = pip.getApi().checkLatest(req);

    RspCall<RealRsp<CheckLatestRsp>> baseCall = new RspCall<RealRsp<CheckLatestRsp>>(CheckLatestRsp.class) {
      @Override public void onReturn(RealRsp<CheckLatestRsp> data) {
        if (data.data == null) {
          versionText.setText('v' + AppInfoUtil.getVersionName(MainApplication.getInstance()));
        } else {
          versionText.setText('v' + AppInfoUtil.getVersionName(MainApplication.getInstance()));
        }
      }

      @Override public void onError(Throwable error) {
        versionText.setText('v' + AppInfoUtil.getVersionName(MainApplication.getInstance()));
      }
    };
    // enqueue runs the call asynchronously; the callback later writes to versionText.
    pip.enqueue(realRspCall, baseCall);
  }

  /**
   * Logs "on" or "off" under "recommend_interest_works".
   */
  private static void onLikeSwitchChanged(CompoundButton buttonView, boolean isChecked) {
    String state = isChecked ? "on" : "off";
    EventLogger.getInstance().log("recommend_interest_works", state);
  }

  /**
   * Turning on asks for four permissions. A grant calls enableVoice, a denial unchecks the switch,
   * and the open callback sends the user to this app's system details page. Turning off clears the
   * stored flag and stops the call service.
   */
  private void onVoiceSwitchChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      new PermissionUtil().requestPermissions(this, () -> enableVoice(), new PermissionUtil.OnDenyListener() {
        @Override public void onDenyTodo(int EnumPermission) {
          voiceSwitch.setChecked(false);
        }
      }, new PermissionUtil.OnOpenListener() {
        @Override public void onOpen() {
          Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
          intent.setData(Uri.fromParts("package", getPackageName(), null));
          // resolveActivity guards startActivity, which throws ActivityNotFoundException when no
          // activity handles the intent.
          if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
          }
        }
      }, PermissionUtil.PERMISSION_POP_ENUM.voice_overlord.toString(),
          "提示", "开启录音, 震动权限，接听通话", "", false,
          new String[]{"android.permission.RECORD_AUDIO", "android.permission.VIBRATE",
          "android.permission.DISABLE_KEYGUARD", "android.permission.WAKE_LOCK"});
    } else {
      // The disabled flag is stored before the service is stopped, so the stored state matches the
      // service.
      CallService.setEnabled(this, false);
      CallService.stop(this);
    }
  }

  /**
   * Even after the runtime grant, basic and overlay permissions are checked again. If any is
   * missing, the switch is unchecked and the permission screen opens for result 1024, where
   * onActivityResult checks again.
   */
  private void enableVoice() {
    if (needsVoicePermission()) {
      voiceSwitch.setChecked(false);
      ARouter.getInstance().build("/permission/setting").navigation(this,1024);
    } else {
      CallService.setEnabled(this, true);
      CallService.start(this);
    }
  }

  /**
   * The overlay check applies only on Android 6.0 (M) and later; on older versions only
   * hasBasicPermission decides.
   */
  private boolean needsVoicePermission() {
    PermissionChecker checker = new PermissionChecker();
    return !checker.hasBasicPermission(this)
        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checker.hasOverlayPermission(this));
  }

  /**
   * Sends an empty JSON object. On success it clears pendingUrl, notifies the login manager with
   * state 1, posts LoginOutEvent and closes the screen. On failure it shows a retry toast and
   * stays.
   */
  private void logout() {
    String req = "{}";
    Call<BaseRsp> rspCall = pip.getApi().logout(req);
    RspCall<RealRsp<Object>> callback = new RspCall<RealRsp<Object>>(Object.class) {
      @Override public void onReturn(RealRsp<Object> data) {
        EMConstant.pendingUrl = "";
        LoginManager2.getInstance().notifyLoginState(1);
        EventBus.getDefault().post(new LoginOutEvent());
        finish();
      }

      @Override public void onError(Throwable t) {
        t.printStackTrace();
        ToastUtil.show(UserSettingActivity.this, "退出失败，请重试");
      }
    };

    pip.enqueue(rspCall, callback);
  }

  private void loadPushSwitch() {
    String req = new Gson().toJson(new NullReq());
    Call<BaseRsp> rspCall = pip.getApi().getPushSwitch(req);
    RspCall<RealRsp<Object>> callback = new RspCall<RealRsp<Object>>(Object.class) {
      @Override public void onReturn(RealRsp<Object> data) {
        // Because the response type is Object, Gson gives data as a LinkedTreeMap. "res_status"
        // equal to "1" checks the switch; any other code leaves the switch as it was.
        if ("A0000".equals(data.code)) {
          LinkedTreeMap map = (LinkedTreeMap) data.data;
          String status = map.get("res_status").toString();
          pushSwitch.setChecked("1".equals(status));
        }
        pushRequesting = false;
      }

      @Override public void onError(Throwable t) {
        t.printStackTrace();
        pushRequesting = false;
      }
    };
    // Set before enqueue so the click delegate blocks taps from this moment.
    pushRequesting = true;
    pip.enqueue(rspCall, callback);
  }

  /**
   * On success the switch is set to the requested state. On failure it is reverted with its
   * listener detached, so the revert sends no new request. Example: status "1" fails,
   * "0".equals("1") is false, so the switch goes back off.
   */
  private void updatePushSetting(final String status) {
    String req = new Gson().toJson(new PushSwitchReq(status));
    Call<BaseRsp> rspCall = pip.getApi().setPushSwitch(req);
    RspCall<RealRsp<Object>> callback = new RspCall<RealRsp<Object>>(Object.class) {
      @Override public void onReturn(RealRsp<Object> data) {
        pushSwitch.setChecked("1".equals(status));
        pushRequesting = false;
      }

      @Override public void onError(Throwable t) {
        t.printStackTrace();
        pushSwitch.setOnCheckedChangeListener(null);
        pushSwitch.setChecked("0".equals(status));
        pushSwitch.setOnCheckedChangeListener(pushSwitchListener);
        pushRequesting = false;
      }
    };
    pushRequesting = true;
    pip.enqueue(rspCall, callback);
  }

  /**
   * Tag 1 opens the user agreement and tag 3 the privacy policy; any other tag opens nothing. The
   * view is re-enabled in every case.
   */
  private void openPolicy(View view, int tag) {
    switch (tag) {
      case 1:
        openAgreement("https://license.videoapp.example/agreement-4.0" +
            ".0.html?brand=v82", getString(R.string.text_user_agreement));
        break;
      case 2:
        openAgreement("https://www.videoapp.example/ContentAgreement.html?brand=v82", getString
            (R.string.text_user_agreement));
        break;
      case 3:
        openAgreement("https://license.videoapp.example/privacy" + ".html?brand=v82", getString(R.string.text_privacy_policy));
        view.setEnabled(true);
        break;
      default:
        break;
    }
    view.setEnabled(true);
  }

  /**
   * Passes the URL under "data" and the title under "title" to UserAgreementActivity.
   */
  private void openAgreement(String url, String title) {
    Intent intent = new Intent(this, UserAgreementActivity.class);
    intent.putExtra("data", url);
    intent.putExtra("title", title);
    startActivity(intent);
  }

  /**
   * Static, so it holds no implicit reference to the activity; it reaches the context only through
   * the tapped row view, where it also finds the spinner and size text.
   */
  public static class ClearCacheTask {
    private View view;

    private ProgressBar progressBar;
    private TextView sizeText;

    public ClearCacheTask(View view) {
      this.view = view;
      progressBar = (ProgressBar) view.findViewById(R.id.setting_clear_right_loading);
      sizeText = (TextView) view.findViewById(R.id.setting_clear_cache_size);
    }

    /**
     * A throwaway WebView is created only to call clearCache(true), which also deletes disk cache
     * files; it is then handed to WebViewRecycler.
     */
    private void clearWebViewCache() {
      TouchWebview webView = new TouchWebview(view.getContext());
      webView.clearCache(true);
      WebViewRecycler.recycle(webView);
    }

    /**
     * A context that is not an Activity counts as not alive, so the UI update is skipped.
     */
    private boolean isActivityAlive(Context context) {
      if (context instanceof Activity) {
        return !((Activity) context).isFinishing();
      }
      return false;
    }

    public void interceptClick() {
      // Size text "0MB" means there is nothing to clear, so it only shows the done toast and
      // starts no work.
      if ("0MB".equals(sizeText.getText().toString())) {
        ToastUtil.show(view.getContext(),
            view.getContext().getResources().getString(R.string.clear_cache_done));
      } else {
        progressBar.setVisibility(View.VISIBLE);
        sizeText.setVisibility(View.GONE);
        // The spinner replaces the size text while clearInBackground runs on the executor's
        // thread.
        TaskExecutor.getInstance().execute(this::clearInBackground);
      }
    }

    private void clearInBackground() {
      // Clears file caches and the hotfix patch, and posts ClearCache from the worker thread.
      // view.post then moves the finishing step onto the UI thread.
      com.zalretor.android.lib.util.FileUtil.getInstance().clearAllCache();
      HotfixLoader.clearPatch();
      EventBus2.getInstance().post(new ClearCache());
      view.post(this::onClearFinished);
    }

    private void onClearFinished() {
      // If the activity is finishing, nothing is updated, and the WebView cache clear is skipped
      // too.
      if (!isActivityAlive(view.getContext())) {
        return;
      }
      // The WebView is created here on the UI thread rather than in clearInBackground.
      clearWebViewCache();
      ToastUtil.show(view.getContext(),
          view.getContext().getResources().getString(R.string.clear_cache_done));
      sizeText.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.GONE);
      sizeText.setText("0MB");
    }
  }

  /**
   * Sends only the channel name, with a null vApp. A null data field means already up to date.
   * Otherwise ReportIdJoiner compares the returned version with the local vApp, and only a newer
   * version shows UpdateDialog. Cancelling the dialog posts a Cancel update event.
   */
  private void checkUpdate() {
    String req = new Gson().toJson(new CheckLatestReq(MainApplication.getInstance().getChannelName(), null));
    Call<BaseRsp> rspCall = pip.getApi().checkLatest(req);
    RspCall<RealRsp<CheckLatestRsp>> callBack = new RspCall<RealRsp<CheckLatestRsp>>(CheckLatestRsp.class) {
      @Override public void onReturn(RealRsp<CheckLatestRsp> data) {
        CheckLatestRsp latestRsp = data.data;

        if (data.data == null) {
          ToastUtil.show(UserSettingActivity.this, "当前已经是最新版本");
        } else {
          if (ReportIdJoiner.isLatestVersion(mContext, latestRsp.getVersion(), AppData.getInstance(mContext).getvApp())) {
            ToastUtil.show(UserSettingActivity.this, "当前已经是最新版本");
            return;
          }
          updateDialog = new UpdateDialog(UserSettingActivity.this, latestRsp);
          updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialog) {
              EventBus2.getInstance().post(new UpdateEvent(EMConstant.UpdateEventSource.Cancel));
            }
          });
          // The dialog is shown only while the activity is not finishing, since a window that is
          // going away can't host it.
          if (!isFinishing()) {
            updateDialog.show();
          }
        }
      }

      @Override public void onError(Throwable error) {
        error.printStackTrace();
        ToastUtil.show(UserSettingActivity.this, "检查更新失败，请重试");
      }
    };

    pip.enqueue(rspCall, callBack);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Code 100 resumes the install in the update dialog. Code 1024 comes from enableVoice's
    // settings trip; voice is turned on only if needsVoicePermission now returns false.
    if (requestCode == 100 && updateDialog != null) {
      updateDialog.resumeInstall();
    } else if (requestCode == 1024 && !needsVoicePermission()){
      if (voiceSwitch != null) voiceSwitch.setChecked(true);
      CallService.setEnabled(this, true);
      CallService.start(this);
    }
  }
}
