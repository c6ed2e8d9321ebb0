/*
 * Maintains an ongoing notification that shows a title and a list of hot search words. The config
 * JSON is stored in preferences. init or open hands it to applyConfig on a worker thread, which
 * parses it, checks the user switch and the system notification setting, then builds the view and
 * posts the notification through show. Hot words are cached in a private SharedPreferences file
 * with a timestamp, fetched again over HTTP only when stale, and a new list is parsed into the
 * current config and redrawn. While shown, a receiver registered at runtime handles clicks and
 * system events, and dismiss clears the view, config, receiver and posted notification together.
 */
package com.baidu.haokan.external.push.resident;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.union.NotificationHelper;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.UiUtils;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class ResidentNotificationManager {
    /**
     * Shared instance, created lazily by getInstance.
     */
    public static ResidentNotificationManager instance;
    /**
     * Config last applied and shown; dismiss sets it to null together with view, so it is null
     * whenever nothing is shown.
     */
    public ResidentPushConfig config;
    public ChangeListener changeListener;
    /**
     * Server switch from the last parsed config; isOpened uses it as the default when the user has
     * never set the switch.
     */
    public boolean enabled;
    public boolean supported;
    /**
     * True while a hot-word request is in flight, so overlapping triggers do not start a second
     * one; every callback path of the request resets it, and dismiss does too.
     */
    public volatile boolean mIsLoading;
    /**
     * Layout of the notification, and also the id that dismiss cancels.
     */
    public int layoutId;
    /**
     * Non-null while the notification is treated as shown; show, updateHotWordsAsync and the
     * receiver all check it before acting.
     */
    public ResidentNotificationBuilder view;

    private ResidentNotificationManager() {
        mIsLoading = false;
        enabled = false;
        layoutId = R.layout.notification_resident_view;
        // Computed once, from whether the push helper accepts this layout.
        supported = isLayoutValid();
    }

    /**
     * Creates the instance on the first call, taking the class lock only while none exists yet.
     */
    public static ResidentNotificationManager getInstance() {
        if (instance == null) {
            synchronized (ResidentNotificationManager.class) {
                if (instance == null) {
                    instance = new ResidentNotificationManager();
                }
            }
        }

        return instance;
    }

    private boolean isLayoutValid() {
        return PushGuideHelper.checkPushAvailable(layoutId);
    }

    public boolean isOpened() {
        // A stored user switch wins; otherwise this falls back to enabled, which is false until
        // applyConfig has parsed a config.
        return PreferenceUtils2.getBoolean("resident_push_switch", enabled);
    }

    public void setOpened(boolean value) {
        PreferenceUtils2.putBoolean("resident_push_switch", value);
    }

    /**
     * Only stores the JSON; it takes effect the next time init or open applies the stored data.
     */
    public void setPushData(String json) {
        PreferenceUtils2.putString("resident_push_data", json);
    }

    private String loadPushData() {
        return PreferenceUtils2.getString("resident_push_data", "");
    }

    /**
     * Separate private file for the hot words, their update time and the hot-word position, kept
     * apart from the switch and config data stored through PreferenceUtils2.
     */
    public SharedPreferences getSp() {
        return Application.get().getSharedPreferences("haokan_resident_notify", Context.MODE_PRIVATE);
    }

    public int getHotWordPos() {
        // -1 means no position has been saved.
        return getSp().getInt("hot_word_pos", -1);
    }

    public void setHotWordPos(int pos) {
        // commit writes synchronously, so a read right after sees the new value.
        getSp().edit().putInt("hot_word_pos", pos).commit();
    }

    public void init() {
        if (!isSupport()) {
            return;
        }
        // Applies the stored config ten seconds after init; the runnable only hands the work on to
        // a background thread.
        UiUtils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                applyConfigAsync(loadPushData());
            }
        }, 10 * 1000);
    }

    /**
     * Gate for init and applyConfigAsync; while it returns false, neither schedules any work.
     */
    public boolean isSupport() {
        return false;
    }

    public void updateConfig(String json) {
        setPushData(json);
    }

    private void applyConfigAsync(final String json) {
        if (!isSupport()) {
            return;
        }
        // Keeps parsing, preference reads and building off the calling thread; any exception from
        // applyConfig is swallowed here.
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    applyConfig(json);
                } catch (Throwable ex) {
                }
            }
        });
    }

    public void open() {
        // The switch is stored before applying so that applyConfig's isOpened check passes.
        setOpened(true);
        applyConfigAsync(loadPushData());
    }

    public void close() {
        // With the switch off, any later applyConfig also dismisses instead of showing.
        setOpened(false);
        dismiss();
    }

    public boolean isShowing() {
        return view != null;
    }

    public ResidentNotificationBuilder getShowingView() {
        return view;
    }

    /**
     * enabled is set before the isOpened check so that the server switch acts as the default, and
     * each failed gate dismisses any shown notification instead of leaving a stale one.
     */
    private void applyConfig(String json) {
        final ResidentPushConfig config = new ResidentPushConfig();
        config.parseConfig(json);

        this.enabled = config.switchOn;
        if (!isOpened()) {
            dismiss();
            return;
        }

        Context context = Application.get();
        if (!PushGuideHelper.areNotificationsEnabled2(context)) {
            dismiss();
            return;
        }

        // Runs before this.config is replaced, so the staleness check uses the previous config's
        // frequency or 12 hours. The request is asynchronous, so the items parsed next come from
        // the cached list, and a newer list arrives later through updateHotWordsAsync.
        this.fetchHotWords();
        config.parseSearchItems(loadHotWords());
        // Reuses an existing builder, so repeated applies update the same view.
        if (view == null) {
            view = new ResidentNotificationBuilder(context, layoutId);
        }

        this.config = config;
        // register is true only on this path: the first show after an apply also registers the
        // receiver and logs a show.
        show(true);
    }

    private void refresh() {
        // Rebuilds from the current config without registering the receiver again or logging a
        // show.
        show(false);
    }

    private void show(final boolean register) {
        // Read once: dismiss may null the fields between the check and the use.
        final ResidentNotificationBuilder currentView = view;
        final ResidentPushConfig currentConfig = config;
        if (currentView != null && currentConfig != null) {
            currentView.buildAndNotify(currentConfig, new ResidentNotificationBuilder.NotificationListener() {
                @Override
                public void onNotificationReady(Context context, int id, Notification notification) {
                    // Checked again because building completes through a callback, and dismiss may
                    // have run in between; in that case nothing is posted.
                    if (view != null && config != null) {
                        showNotification(context, id, notification);
                        if (register) {
                            registerListener();
                            // Logs from the captured config, which may differ from the field if
                            // applyConfig ran again meanwhile.
                            KPILog.sendResidentPushShowLog(currentConfig.title, currentConfig.searchScheme);
                        }
                    }
                }
            });
        }
    }

    private void showNotification(Context context, int id, Notification notification) {
        // Below Android 8 the notification is handed to ResidentNotificationService, and it is
        // posted directly only if starting the service throws; from Android 8 on it is always
        // posted directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                Intent intent = new Intent(context, ResidentNotificationService.class);
                intent.setPackage(context.getPackageName());

                context.startService(intent);
            } catch (Throwable ex) {
                try {
                    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    nm.notify(id, notification);
                } catch (Throwable ex1) {
                }
            }

        } else {
            try {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                nm.notify(id, notification);
            } catch (Throwable ex) {
            }
        }
    }

    /**
     * Fields are cleared first so the receiver and pending callbacks see view as null and stop. It
     * then unregisters, stops the service on older Android and cancels the notification with id
     * layoutId, swallowing any error.
     */
    private void dismiss() {
        try {
            view = null;
            config = null;
            mIsLoading = false;
            unregisterListener();

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                try {
                    Context context = Application.get();
                    Intent intent = new Intent(context, ResidentNotificationService.class);
                    intent.setPackage(context.getPackageName());

                    context.stopService(intent);
                } catch (Throwable ex) {
                }
            }
            NotificationManager nm = (NotificationManager) Application.get().getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(layoutId);
        } catch (Throwable ex) {
        }

        // Called again outside the try; once changeListener is null this call does nothing.
        unregisterListener();
    }

    private String loadHotWords() {
        return getSp().getString("hot_words", "");
    }

    // Reloads the hot words only when the cached list is empty or older than the configured number of hours.
    private void fetchHotWords() {
        // Falls back to 12 hours when no config has been applied.
        long updateFrequency = config != null ? config.updateFrequency : 12;
        String hotWords = loadHotWords();
        long updateTime = getSp().getLong("hot_words_update_time", 0);
        // Whole hours since the last stored update, rounded down; abs keeps a clock set backwards
        // from giving a negative age. Example: stored 41,400,000 ms ago gives 41,400,000 /
        // 3,600,000 = 11, which with a frequency of 12 skips the fetch; with no stored time, 0
        // gives a huge age and forces a fetch.
        long hours = Math.abs(System.currentTimeMillis() - updateTime) / (1000 * 60 * 60);

        if (!TextUtils.isEmpty(hotWords) && hours < updateFrequency) {
            return;
        }

        // Skips while a request is in flight.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;

        HttpPoolManager.get(ApiConstant.getApiBase("hot/words"), ApiParams.build("data", "method=get"), new JsonListener() {
            @Override
            public void onLoad(JSONObject response) {
                if (response == null) {
                    mIsLoading = false;
                    return;
                }
                try {
                    // A non-zero status or missing data leaves the cache untouched, and finally
                    // still clears mIsLoading.
                    if (response.optInt("status") != 0) {
                        return;
                    }

                    JSONObject data = response.optJSONObject("data");
                    if (data == null) {
                        return;
                    }

                    if (data.has("like")) {
                        JSONObject webData = data.optJSONObject("like");
                        if (webData != null && webData.has("list")) {
                            JSONArray jsonArray = webData.optJSONArray("list");
                            // An empty or missing list is ignored, so the previous cached words
                            // stay.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                String json = jsonArray.toString();

                                // Only a changed list updates the timestamp. An identical response
                                // keeps the old time, so the cache stays stale and the next
                                // trigger fetches again.
                                if (!TextUtils.equals(json, loadHotWords())) {
                                    SharedPreferences.Editor editor = getSp().edit();
                                    editor.putLong("hot_words_update_time", System.currentTimeMillis());
                                    editor.putString("hot_words", json);
                                    editor.commit();

                                    // Pushes the new list into the notification if it is showing.
                                    updateHotWordsAsync(json);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                } finally {
                    mIsLoading = false;
                }
            }

            @Override
            public void onFailed(String message) {
                mIsLoading = false;
            }
        });
    }

    private void updateHotWordsAsync(final String json) {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                // Read once so that a concurrent dismiss cannot null it between the check and the
                // use. The config's index is reset before the new list is parsed in, then the view
                // is redrawn without registering again.
                final ResidentPushConfig config = ResidentNotificationManager.this.config;
                if (view != null && config != null) {
                    config.resetIndex();
                    config.parseSearchItems(json);
                    refresh();
                }
            }
        });
    }

    /**
     * Creates and registers the receiver once; further calls do nothing while changeListener is
     * set. If registration throws, the field stays set, so no retry happens until
     * unregisterListener clears it.
     */
    private void registerListener() {
        if (changeListener == null) {
            synchronized (ResidentNotificationManager.class) {
                if (changeListener == null) {
                    changeListener = new ChangeListener();

                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
                    intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                    intentFilter.addAction(Intent.ACTION_SCREEN_ON);
                    intentFilter.addAction(Intent.ACTION_USER_PRESENT);
                    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    intentFilter.addAction("com.baidu.haokan.resident.home");
                    intentFilter.addAction("com.baidu.haokan.resident.search.hotword");
                    intentFilter.addAction("com.baidu.haokan.resident.search.result");
                    intentFilter.addAction("com.baidu.haokan.resident.refresh");
                    intentFilter.addAction("com.baidu.haokan.resident.close");
                    intentFilter.addAction("com.baidu.haokan.resident.title");
                    try {
                        // From Android 13 the receiver is registered as not exported; before, senders
                        // need the app's own signature permission. Either way only this app and the
                        // system can deliver these actions.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            Application.get().registerReceiver(changeListener, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                        } else {
                            Application.get().registerReceiver(changeListener, intentFilter,
                                    Application.get().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Unregister errors are ignored and the field is still cleared, so a later registerListener
     * can register again.
     */
    private void unregisterListener() {
        if (changeListener != null) {
            synchronized (ResidentNotificationManager.class) {
                if (changeListener != null) {
                    try {
                        Application.get().unregisterReceiver(changeListener);
                    } catch (Exception ex) {
                    }

                    changeListener = null;
                }
            }
        }
    }

    /**
     * Receiver for the notification's own click actions and for system events after which the
     * hot-word list may be stale.
     */
    public class ChangeListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores everything once dismissed, since dismiss clears view before unregistering.
            if (view == null) {
                return;
            }

            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            // The checks are separate ifs, but an action matches at most one of them. Every branch
            // except close also calls fetchHotWords, which does nothing unless the cache is empty
            // or stale.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                if ((NetworkMonitor.getInstance()).isNetworkAvailable()) {
                    fetchHotWords();
                }
            }
            if (Intent.ACTION_DATE_CHANGED.equals(action) || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
                fetchHotWords();
            }
            if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
                fetchHotWords();
            }

            if ("com.baidu.haokan.resident.home".equals(action)) {
                performClickHome(context);
                fetchHotWords();
            }

            if ("com.baidu.haokan.resident.close".equals(action)) {
                // No fetch here, because close dismisses the notification and unregisters this
                // receiver.
                performClickClose(context);
            }

            if ("com.baidu.haokan.resident.search.hotword".equals(action)) {
                String url = intent.getStringExtra("url");
                performClickSearch(context, url);
                fetchHotWords();
            }

            if ("com.baidu.haokan.resident.search.result".equals(action)) {
                performClickSearchResult(context, intent);
                fetchHotWords();
            }

            if ("com.baidu.haokan.resident.refresh".equals(action)) {
                performClickRefresh();
                fetchHotWords();
            }

            if ("com.baidu.haokan.resident.title".equals(action)) {
                String url = intent.getStringExtra("url");
                performClickTitle(context, url);
                fetchHotWords();
            }
        }

        private void performClickRefresh() {
            // Logs the change-group click, then redraws from the current config.
            sendClickLog("", "", "change_group");
            refresh();
        }

        private void performClickHome(Context context) {
            NotificationHelper.registerChannel(context);
            try {
                Intent intent = new Intent(context, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // SINGLE_TOP with CLEAR_TOP brings an existing HomeActivity to the front instead
                // of stacking a new one; NEW_TASK is needed to start an activity from a receiver
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                sendClickLog("", "", "haokan");
            } catch (Exception e) {
                LogUtils.info("resident_push", e.toString());
            }

        }

        private void performClickClose(Context context) {
            // Turns the switch off and dismisses, posts a TabParamBuilder event on the default
            // EventBus, then logs the click.
            close();
            EventBus.getDefault().post(new TabParamBuilder().setType(10040));
            sendClickLog("", "", "close");
        }

        private void performClickSearch(Context context, String url) {
            NotificationHelper.registerChannel(context);
            // The url extra is handled by SchemeBuilder, then the notification is redrawn.
            new SchemeBuilder(url).handle(context);
            sendClickLog("", url, "magnifier");
            refresh();
        }

        private void performClickSearchResult(Context context, Intent intent) {
            NotificationHelper.registerChannel(context);
            String url = intent.getStringExtra("url");
            // The keyword extra is used only for the click log.
            String keyword = intent.getStringExtra("keyword");
            new SchemeBuilder(url).handle(context);
            sendClickLog(keyword, url, "hotsearch");
            refresh();
        }

        /**
         * Unlike the search clicks, a title click does not redraw the notification.
         */
        private void performClickTitle(Context context, String url) {
            NotificationHelper.registerChannel(context);
            new SchemeBuilder(url).handle(context);
            sendClickLog("", url, "title");
        }

        private void sendClickLog(String keyword, String scheme, String action) {
            KPILog.sendResidentPushClickLog(keyword, scheme, action);
        }
    }
}
