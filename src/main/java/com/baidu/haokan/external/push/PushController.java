/*
 * Sets up the app's push channels once and keeps them in step with the user's push setting and the
 * app's lifecycle. init registers the notification builders, configures and starts the inner push
 * controller, and queues InitPushTask. That task reads the stored switch JSON, registers the
 * igexin push activity and applies the switch. The three enable flags and getuiActivityTag are
 * shared state: parseSwitchConfig writes them on pool threads, and applyPushSwitch and
 * initGetuiPush read them. Lifecycle states drive ReopenPushTask, which reopens push at most once
 * an hour while the user's setting is on.
 */
package com.baidu.haokan.external.push;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.basefunctions.AppLifecycleManager;
import com.baidu.haokan.app.feature.basefunctions.active.KeepAliveManager;
import com.baidu.haokan.app.feature.basefunctions.active.PushWakeHelper;
import com.baidu.haokan.app.feature.basefunctions.autopush.AutoPushManager;
import com.baidu.haokan.app.feature.privacy.PrivacyManager;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.push.anquan.PolicyManager;
import com.baidu.haokan.external.push.custom.HaokanBasicPushNotificationBuilder;
import com.baidu.haokan.external.push.custom.MultiContentPushNotificationBuilder;
import com.baidu.haokan.external.push.custom.NoContentPushNotificationBuilder;
import com.baidu.haokan.external.push.custom.NoTitlePushNotificationBuilder;
import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.baidu.haokan.external.push.jpush.JPushAliveUtil;
import com.baidu.haokan.getui.APushActivity;
import com.baidu.haokan.getui.BNotifyActivity;
import com.baidu.haokan.getui.CLookActivity;
import com.baidu.haokan.getui.GetuiPushService;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.push.rebind.PushRebind;
import com.baidu.rm.utils.PreferenceUtils2;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class PushController {

  /**
   * Created lazily by getInstance; the second null check inside the lock keeps two racing threads
   * from building two instances.
   */
  public static PushController instance;
  /**
   * Set before any setup work, so a repeated init returns at once, including the one openPush2
   * makes on every call.
   */
  public boolean mInited;
  /**
   * These flags stay false and the tag stays 0 until parseSwitchConfig runs on a pool thread.
   */
  public boolean getuiEnabled;
  public boolean xietongEnabled;
  public boolean jiguangEnabled;
  public int getuiActivityTag;

  private PushController() {
    super();
  }

  public static PushController getInstance() {
    if (instance == null) {
      synchronized (PushController.class) {
        if (instance == null) {
          instance = new PushController();
        }
      }
    }

    return instance;
  }

  public void init(final Context context) {
    if (mInited) {
      return;
    }
    mInited = true;

    AutoPushManager.start(context);

    // InitPushTask runs on ThreadManager, so the switch config may not be parsed yet when the
    // builders below are registered and the lifecycle listener is added.
    scheduleInitTasks();

    PushManager.setDefaultNotificationBuilder(context, new
        HaokanBasicPushNotificationBuilder()); // 设置为默认builder
    PushManager.setNotificationBuilder(context, 1,
        new NoContentPushNotificationBuilder()); // 1号builder
    PushManager.setNotificationBuilder(context, 2,
        new NoTitlePushNotificationBuilder()); // 2 号builder
    PushManager.setNotificationBuilder(context, 3,
        new MultiContentPushNotificationBuilder()); // 3 号builder
    // Vendor channels are enabled on this config, while debug and the inner controller's own
    // lifecycle handling are turned off.
    com.baidu.haokan.push.PushController.PushConfig mInitPushConfig =
        new com.baidu.haokan.push.PushController.PushConfig(10004);
    mInitPushConfig.setDebug(false);
    mInitPushConfig.setLifecycleEnabled(false);
    mInitPushConfig.setAppKey("YOUR_PUSH_API_KEY");
    mInitPushConfig.setHuaweiEnabled(true);
    mInitPushConfig.setXiaomi("YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
    mInitPushConfig.setMeizu("YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
    mInitPushConfig.setOppo("YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
    mInitPushConfig.setVivoEnabled(true);
    com.baidu.haokan.push.PushController.getInstance().init(context, mInitPushConfig);
    // State 0 schedules a wake task and a reopen of type 1, which goes through openPushWithCheck.
    // State 1 saves push id "user" and reopens with type 0, which opens directly. States 2 to 5 go
    // through dispatchPushMode with modes 6, 5, 4 and 6.
    AppLifecycleManager.getInstance().addStateListener(new AppLifecycleManager.StateListener() {
      @Override
      public void onStateChanged(int state) {
        switch (state) {
          case 0:
            PushWakeHelper.getInstance().schedulePushTask();
            PushController.this.scheduleReopenPush(1);
            break;
          case 1:
            PushWakeHelper.getInstance().savePushId("user");
            PushController.this.scheduleReopenPush(0);
            break;
          case 2:
            PushController.this.dispatchPushMode(6);
            break;
          case 3:
            PushController.this.dispatchPushMode(5);
            break;
          case 4:
            PushController.this.dispatchPushMode(4);
            break;
          case 5:
            PushController.this.dispatchPushMode(6);
            break;
          default:
            break;
        }
      }
    });
  }

  public void scheduleReopenPush(final int type) {
    // Each call queues a new task; repeats are not merged here, and the hourly check inside the
    // task limits the effect.
    new ReopenPushTask(type).start();
  }

  public void openPushOnStartup() {
    // Applies the switch with true whatever the stored setting is; any Throwable from either step
    // is swallowed.
    try {
      Application context = Application.get();
      openPush2(context);
      applyPushSwitch(context, true);
    } catch (Throwable e) {
    }
  }

  private void dispatchPushMode(final int mode) {
    // Bind status 1 opens push now and status 2 queues a throttled reopen; any other status does
    // nothing. For example, mode 6 becomes openType 6, which opens directly and reports long
    // connection 6.
    int status = PushRebind.getInstance().getBindStatus();
    switch (status) {
      case 1:
        openPush2(Application.get());
        break;
      case 2:
        scheduleReopenPush(mode);
        break;
    }
  }

  public void scheduleInitTasks() {
    new InitPushTask().start();
  }

  private void initGetuiPush(Context context) {
    try {
      // PolicyManager receives the stored setting even when keep-alive is off; only the steps
      // below are skipped.
      PolicyManager.init(context, isPushOpened());
      if (!KeepAliveManager.keepAliveEnabled) {
        return;
      }
      if (getuiEnabled) {
        // registerPushActivity is not public, so it is invoked by reflection
        Method method = com.igexin.sdk.PushManager.class.getDeclaredMethod("registerPushActivity",
            new Class[]{Context.class, Class.class});
        method.setAccessible(true);
        // Tag 0, and any value other than 1 or 2, keeps APushActivity.
        Class activityClass = APushActivity.class;
        if (getuiActivityTag == 0) {
          activityClass = APushActivity.class;
        } else if (getuiActivityTag == 1) {
          activityClass = BNotifyActivity.class;
        } else if (getuiActivityTag == 2) {
          activityClass = CLookActivity.class;
        }
        method.invoke(com.igexin.sdk.PushManager.getInstance(), context, activityClass);
        // initialize is called only after the activity is registered.
        com.igexin.sdk.PushManager.getInstance().initialize(context, GetuiPushService.class);
      }
    } catch (Throwable e) {
    }
  }

  private void parseSwitchConfig(final String config) {
    // An empty config, or JSON that fails to parse, leaves getui and xietong on and jiguang off. A
    // parsed object lacking the jiguang key turns it on. Example: {"getui":0} gives getui false,
    // xietong true, jiguang true and tag 0.
    if (!TextUtils.isEmpty(config)) {
      try {
        JSONObject jo = new JSONObject(config);
        getuiEnabled = jo.optInt("getui", 1) == 1;
        xietongEnabled = jo.optInt("xietong", 1) == 1;
        jiguangEnabled = jo.optInt("jiguang", 1) == 1;
        // A missing key yields 0, which selects APushActivity; the fallback branches below leave
        // the tag unchanged.
        getuiActivityTag = jo.optInt("gt_activity_tag");
      } catch (Exception e) {
        getuiEnabled = true;
        xietongEnabled = true;
        jiguangEnabled = false;
      }
    } else {
      getuiEnabled = true;
      xietongEnabled = true;
      jiguangEnabled = false;
    }
  }

  private void applyPushSwitch(Context context, boolean pushOpened) {
    try {
      // PolicyManager stays enabled only when push is opened and the xietong flag is set.
      if (!pushOpened || !xietongEnabled) {
        PolicyManager.setEnabled(false);
      } else {
        PolicyManager.setEnabled(true);
      }
      // With keep-alive off, the other channels are left as they are rather than turned off.
      if (!KeepAliveManager.keepAliveEnabled) {
        return;
      }
      // Example: pushOpened true, getuiEnabled true and jiguangEnabled false turn igexin push on
      // and jiguang keep-alive off.
      setGetuiPushEnabled(context, pushOpened && getuiEnabled);
      setJiguangPushEnabled(context, pushOpened && jiguangEnabled);
    } catch (Throwable e) {
    }
  }

  private void setGetuiPushEnabled(Context context, boolean open) {
    try {
      if (open) {
        // The intent service is registered on every turn-on, before turnOnPush.
        com.igexin.sdk.PushManager.getInstance()
            .registerPushIntentService(context, GetuiIntentService.class);
        com.igexin.sdk.PushManager.getInstance().turnOnPush(context);
      } else {
        com.igexin.sdk.PushManager.getInstance().turnOffPush(context);
        com.igexin.sdk.PushManager.getInstance().stopService(context);
      }
    } catch (Throwable e) {
    }
  }

  private void setJiguangPushEnabled(Context context, boolean open) {
    JPushAliveUtil.enableAlive(context, open);
  }

  private void openPushWithCheck(Context context) {
    int state = PushGuideHelper.getPushChannelState();
    // Channel states 2, 3 and 4, or an unsupported device, open directly. Otherwise the open time
    // is stamped now, so ReopenPushTask's hourly limit counts from this prompt.
    if (state == 2
        || state == 3
        || state == 4
        || !PushGuideHelper.isPushSupported()) {
      openPush2(context);
    } else {
      com.baidu.haokan.push.PushController.getInstance().setLastOpenTime(System.currentTimeMillis());
      OpenPushActivity.openPush(context);
    }
  }

  public void openPush2(Context context) {
    // Ensures the builders and config exist before opening; after the first call init returns
    // immediately.
    init(context);
    com.baidu.haokan.push.PushController.getInstance().openPush(context);
  }

  public final void stopPush(Context context) {
    // A null context is ignored; failures are logged through KPILog under the push_stop tags
    // instead of being thrown.
    if (context == null) {
      return;
    }
    try {
      com.baidu.haokan.push.PushController.getInstance().stopPush(context);
      applyPushSwitch(context, false);
    } catch (Throwable e) {
      KPILog.sendPageErrorLog("push_config", "push", "1", "push_stop", "stop", e.getMessage());
    }
  }

  public void scheduleSwitchUpdate(final String switchConfig) {
    // The task compares the new config with the stored one on a pool thread.
    new OuterPushSwitchTask(switchConfig).start();
  }

  public void reportLongConnection(final Context context, final int type) {
    // Only positive types are reported, so the type 0 reopen from lifecycle state 1 sends nothing;
    // context is not used.
    if (type > 0) {
      KPILog.sendLongConnection(type);
    }
  }

  public static boolean isPushOpened() {
    return Preference.getPushOpened();
  }

  private class InitPushTask implements Runnable {

    public InitPushTask() {
    }

    @Override
    public void run() {
      // Runs only after the privacy prompt was clicked and while PrivacyManager.initialized is
      // false.
      if (PrivacyManager.isClicked() && !PrivacyManager.initialized) {
        String config = PreferenceUtils2.getString("outer_push_switch", "");
        parseSwitchConfig(config);
        initGetuiPush(Application.get());
        applyPushSwitch(Application.get(), isPushOpened());
        PushScreenOnReceiver.register(Application.get());
      }
    }

    public void start() {
      ThreadManager.getInstance().run(this);
    }
  }

  private class OuterPushSwitchTask implements Runnable {

    public String pushSwitch;

    public OuterPushSwitchTask(String switchStr) {
      this.pushSwitch = switchStr;
    }

    @Override
    public void run() {
      // An identical config does nothing. A new one is stored before parsing, so a later
      // InitPushTask reads it.
      if (!TextUtils.equals(PreferenceUtils2.getString("outer_push_switch", ""),
          pushSwitch)) {
        PreferenceUtils2.putString("outer_push_switch", pushSwitch);
        parseSwitchConfig(pushSwitch);
        // When the privacy condition fails, only the flags change; the channels keep their state
        // until switches are applied again.
        if (PrivacyManager.isClicked() && !PrivacyManager.initialized) {
          applyPushSwitch(Application.get(), isPushOpened());
        }
      }
    }

    public void start() {
      ThreadManager.getInstance().run(this);
    }
  }

  private class ReopenPushTask implements Runnable {

    public int openType;

    public ReopenPushTask(final int type) {
      openType = type;
    }

    @Override
    public void run() {
      long lastOpenTime = com.baidu.haokan.push.PushController.getInstance().getLastOpenTime();
      boolean opened = isPushOpened();
      if (opened) {
        long currentTime = System.currentTimeMillis();
        // reopen at most once per hour
        if (lastOpenTime == 0 || Math.abs(currentTime - lastOpenTime) >= 60 * 60 * 1000) {
          Application context = Application.get();
          // Type 1 goes through the channel-state check and other types open directly; the
          // connection type is reported after either path.
          if (openType == 1) {
            openPushWithCheck(context);
          } else {
            openPush2(context);
          }
          reportLongConnection(context, openType);
        }
      }
    }

    public void start() {
      // Every start queues this task on ThreadManager rather than running it on the caller's
      // thread.
      ThreadManager.getInstance().run(this);
    }
  }
}
