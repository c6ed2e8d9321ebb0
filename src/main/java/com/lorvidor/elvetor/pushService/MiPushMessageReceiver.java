/*
 * A Xiaomi push receiver that registers with Mi Push, reports the outcome, and turns incoming
 * messages into maps for a subscriber from PushSubscriberFactory. initMiPush registers only in the
 * main app process and only when the Mi flag is 1. onCommandResult then either sends the
 * registration token to the application as "miui" or reports a failure. Notification arrivals and
 * pass-through messages both parse the "intent_uri" extra through uri2Map on the main thread. Both
 * are skipped while getPcId2() returns "sys_miui".
 */
package com.lorvidor.elvetor.pushService;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.ClickUtil;
import com.lorvidor.elvetor.commonlib.PushConfig;
import com.lorvidor.elvetor.stats.StatisticsReporter;
import com.lorvidor.elvetor.param.log.PushInit;
import com.lorvidor.elvetor.param.log.PushInitError;
import com.lorvidor.elvetor.param.log.PushInitSuccess;
import com.lorvidor.elvetor.param.log.PushVideoError;
import com.lorvidor.elvetor.push.PushSubscriberFactory;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;
import com.umeng.message.PushAgent;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import io.reactivex.Observable;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MiPushMessageReceiver extends PushMessageReceiver {

    String TAG = "shark";

    private JSONObject msgObject;

    /**
     * A per-instance count of register calls. The report gets the value before the increment and
     * the log gets it after, so the first call reports 0 and logs 1.
     */
    private long initMiRrequency = 0;

    /**
     * Stored by initMiPush and read by registerFail. On any instance where initMiPush has not run
     * it is null.
     */
    PushAgent mPushAgent;

    public void initMiPush(PushAgent mPushAgent) {
        this.mPushAgent = mPushAgent;
        MainApplication mainApplication = MainApplication.getInstance();
        // Registration is skipped in any process other than the main one, and also when the Mi
        // flag is not 1.
        if (shouldInit()) {
            if (AppConfig2.getMiPushFlag() == 1) {
                MiPushClient.registerPush(MainApplication.getInstance(), PushConfig.getValue("mi_push_id", PushConfig.defaultId),
                        PushConfig.getValue("mi_push_key", PushConfig.defaultKey));
                StatisticsReporter.getInstance().report(new PushInit(initMiRrequency, EMConstant.PushInitFrom.Xiaomi));
                StatisticsReporter.getInstance().report(mainApplication, "push_init", false);
                initMiRrequency++;
                Log.i("LogSender_Token_mi_init", "" + initMiRrequency);
            }
        }
    }

    /**
     * Returns true only when a running process has this process's pid and a name equal to the
     * package name, meaning the code runs in the main process. A process named after the package
     * plus ":push" gives false. A null process list or any exception also gives false.
     */
    private static boolean shouldInit() {
        try {
            Context context = MainApplication.getInstance();
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            List<ActivityManager.RunningAppProcessInfo> processInfos = am
                    .getRunningAppProcesses();
            String mainProcessName = context.getPackageName();
            int myPid = android.os.Process.myPid();
            if (processInfos == null)
                return false;
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onNotificationMessageArrived(Context context, final MiPushMessage message) {
        try {
            if ("sys_miui".equals(MainApplication.getInstance().getPcId2())) {
                return;
            }
            Map<String, String> mapuri = message.getExtra();
            String intentUri = mapuri.get("intent_uri");

            // String.valueOf never returns an empty string, so this check always passes and the
            // notification is cleared.
            String id = String.valueOf(message.getNotifyId());
            if (!TextUtils.isEmpty(id)) {
                MiPushClient.clearNotification(context, message.getNotifyId());
            }

            // A null intent_uri makes Observable.just throw NullPointerException, which the catch
            // below posts as a parser error. Errors thrown inside uri2Map go instead to the
            // subscriber's onError, because the map step runs after observeOn on the main thread.
            io.reactivex.Observable.just(intentUri)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .map(new io.reactivex.functions.Function<String, Map<String, Map<String, String>>>() {
                @Override
                public Map<String, Map<String, String>> apply(String s) throws Exception {
                    return uri2Map(s, message);
                }
            }).subscribe(PushSubscriberFactory.create());
        } catch (Exception e) {
            e.printStackTrace();
            // Only errors raised before subscribing reach this point, such as a null extras map or
            // a null intent_uri.
            EventBus2.getInstance().post(new PushVideoError("-1","",
                    "xiaomi_parser_notify_intent_url_error", "-1", EMConstant.PushFrom.Xiaomi));
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {

    }

    @Override
    public void onReceivePassThroughMessage(Context context, final MiPushMessage message) {
        try {
            // A null message returns before getExtra, so it posts no error event.
            if (message == null) {
                return;
            }
            if ("sys_miui".equals(MainApplication.getInstance().getPcId2())) {
                return;
            }
            Map<String, String> extra = message.getExtra();
            String uri = extra.get("intent_uri");
            io.reactivex.Observable.just(uri)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .map(new io.reactivex.functions.Function<String, Map<String, Map<String, String>>>() {
                @Override
                public Map<String, Map<String, String>> apply(String s) throws Exception {
                    return uri2Map(s, message);
                }
            }).subscribe(PushSubscriberFactory.create());
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the notification path, this appends the exception text to the code field,
            // giving "-1_" followed by the message.
            EventBus2.getInstance().post(new PushVideoError("-1","",
                    "xiaomi_parser_through_intent_url_error", "-1_" + e.getMessage(), EMConstant.PushFrom.Xiaomi));
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {

    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        FallbackPushRegistrar fallbackPushRegistrar = new FallbackPushRegistrar();
        try {
            String command = message.getCommand();
            List<String> arguments = message.getCommandArguments();
            // Any command other than "register" is treated as a failed registration, so it also
            // reports push_init_err.
            if ("register".equals(command)) {
                // A result code of 0 means success, and the first argument is the registration id.
                // An empty argument list makes get(0) throw, and the catch reports that as a
                // failure.
                if (message.getResultCode() == 0L) {
                    // In "sys_miui" mode the network mode is set before the token is sent.
                    if ("sys_miui".equals(MainApplication.getInstance().getPcId2())) {
                        MainApplication.getInstance().setNetworkMode(PushKeys.NETWORK_MODE);
                    }
                    String token = arguments.get(0);
                    Log.i("Token_mi_succ", token);
                    MainApplication.getInstance().sendPushToken(token, "miui");
                    StatisticsReporter.getInstance().report(new PushInitSuccess(token, EMConstant.PushInitFrom.Xiaomi));
                    StatisticsReporter.getInstance().report(context, "push_init_suc", false);
                    // Every successful registration also turns on test mode.
                    MainApplication.getInstance().setTestMode(true);
                } else {
                    registerFail(fallbackPushRegistrar, context, message);
                }

            } else {
                registerFail(fallbackPushRegistrar, context, message);
                Log.i("Token_mi_err", message.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The exception text is stored as the message's reason before the failure is reported.
            message.setReason(e.getMessage());
            registerFail(fallbackPushRegistrar, context, message);
            Log.i("Token_mi_err", e.getMessage());
        }
    }

    /**
     * Reports the failure with the message's text. Only when getPcId2() returns "sys_miui" does it
     * also register through FallbackPushRegistrar with mPushAgent, which may be null on this
     * instance.
     */
    private void registerFail(FallbackPushRegistrar fallbackPushRegistrar, Context context, MiPushCommandMessage message) {
        StatisticsReporter.getInstance().report(new PushInitError(message.toString(), EMConstant.PushInitFrom.Xiaomi));
        StatisticsReporter.getInstance().report(context, "push_init_err", false);
        if ("sys_miui".equals(MainApplication.getInstance().getPcId2())) {
            fallbackPushRegistrar.register(mPushAgent);
        }
    }

    /**
     * Builds three maps. "custom" holds the encoded title, subtitle and push_style. "extra" holds
     * move, push_from, push_id and at most one id kind. PushKeys.KEY_EXTRA holds the raw Mi
     * extras. Query parameters that are missing are stored as null values, which HashMap allows.
     */
    private Map<String, Map<String, String>> uri2Map(String uri, final MiPushMessage message) {
        if (uri.endsWith("@@")) {
            uri = uri.trim().substring(0, uri.length() - 2);
        }
        Map<String, Map<String, String>> uriMap = new HashMap();
        Map<String, String> extraMap = new HashMap();
        Map<String, String> customMap = new HashMap();
        // getQueryParameter throws UnsupportedOperationException for opaque URIs such as
        // "mailto:x", and that error reaches the subscriber's onError.
        Uri jtsUri = Uri.parse(uri);
        // URLEncoder.encode(String) uses the platform default charset; a null title or
        // description is stored as an empty string.
        customMap.put("title", message.getTitle() == null ? "" : URLEncoder.encode(message.getTitle()));
        customMap.put("subtitle", message.getDescription() == null ? "" : URLEncoder.encode(message.getDescription()));
        customMap.put("push_style", jtsUri.getQueryParameter("push_style"));

        // The "move" key takes the value of the "action" query parameter.
        extraMap.put("move", jtsUri.getQueryParameter("action"));
        extraMap.put("push_from", jtsUri.getQueryParameter("push_from"));
        extraMap.put("push_id", jtsUri.getQueryParameter("push_id"));
        // This contains check tests the whole string, so the key name anywhere, even inside a
        // value, selects it.
        if (uri.contains("extra")) {
            ClickUtil.handleExtra(jtsUri.getQueryParameter("extra"));
        }

        // Precedence is vid, then message_id, then category_id, then "open_web" anywhere in the
        // string. Only the first match is stored, so a URI with both vid and message_id keeps only
        // vid. The "extra" parameter is copied only in the three id branches.
        if (jtsUri.getQueryParameter("vid") != null) {
            extraMap.put("vid", jtsUri.getQueryParameter("vid"));
            extraMap.put("extra", jtsUri.getQueryParameter("extra"));
        } else if (jtsUri.getQueryParameter("message_id") != null) {
            extraMap.put("message_id", jtsUri.getQueryParameter("message_id"));
            extraMap.put("extra", jtsUri.getQueryParameter("extra"));
        } else if (jtsUri.getQueryParameter("category_id") != null) {
            extraMap.put("category_id", jtsUri.getQueryParameter("category_id"));
            extraMap.put("extra", jtsUri.getQueryParameter("extra"));
        } else if (uri.contains("open_web")) {
            extraMap.put("web_url", jtsUri.getQueryParameter("web_url"));
        }

        uriMap.put("extra", extraMap);
        uriMap.put("custom", customMap);
        // This entry reuses the message's own extras map rather than a new map.
        uriMap.put(PushKeys.KEY_EXTRA, message.getExtra());
        return uriMap;
    }

}
