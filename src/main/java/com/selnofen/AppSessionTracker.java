/*
 * Routes numbered asynchronous messages to the session, configuration, offline-storage and profile
 * helpers, from one shared instance. getInstance keeps the first non-null context in a static
 * field, and every callback then passes it to AppConfig.getInstance. handleEvent switches on the
 * message type: send results (4097, 4098), sign-in and sign-off (4101, 4102), session start
 * (4103), instant session start (4352), and a group of codes forwarded to AppSessionHelper.
 * Handling 4103 or 4352 sets a readiness flag under appConfig.lock. onNetworkAvailable reads those
 * flags under the same lock and dispatches the 4353 and 4354 tick messages back to this tracker
 * only once the matching flag is set.
 */
package com.selnofen;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会话消息处理引擎
 *
 */
public final class AppSessionTracker implements SessionListener, AdImageLoader {

    /**
     * Written once, from the first non-null context passed to getInstance; later calls never
     * replace it, so it stays null until some caller supplies a context.
     */
    public static Context appContext;

    /**
     * 单例会话数据管理
     */
    public static AppSessionTracker getInstance(Context context) {

        // Storing the application context rather than the caller's context means a passed-in
        // Activity is not held by this static field.
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }

        return InstanceHolder.getInstance();
    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialised, on the first
     * getInstance call, and JVM class initialisation makes that creation thread-safe without
     * explicit locking.
     */
    static final class InstanceHolder {

        public static final AppSessionTracker INSTANCE = new AppSessionTracker();

        public static AppSessionTracker getInstance() {
            return INSTANCE;
        }
    }

    private AppSessionTracker() {
    }

    /**
     * 异步消息处理回调函数，根据不同消息类型进行不同处理。
     */
    @Override
    public final void handleEvent(Object obj, int type) {
        // Fetched fresh for each message with the captured context; the cases below mostly use
        // AppConfig.appContext rather than this class's own field.
        AppConfig appConfig = AppConfig.getInstance(appContext);

        switch (type) {
            // 4097 is a send result. When online it stores the payload and may clear the sending
            // flag. When offline it tries to write the payload into the offline store under the
            // current session id.
            case 4097: {
                try {
                    NetworkChecker.init();
                    if (NetworkChecker.isOnline(AppConfig.appContext)) {
                        if (obj != null) {
                            appConfig.saveData(obj);
                        }
                        // optString returns an empty string for a missing key, so any payload
                        // whose __i is not exactly "-1", including one without __i, clears the
                        // sending flag.
                        if (!"-1".equals(((JSONObject) obj).optString("__i"))) {
                            appConfig.setSending(false);
                        }
                    } else {
                        OfflineStore offlineStore = OfflineStore.getInstance(AppConfig.appContext);
                        String id = SessionIdHelper.getSessionId(AppConfig.appContext);
                        // The offline writer takes a JSON array, so the single payload is wrapped
                        // as a one-element array.
                        JSONArray data = new JSONArray().put(obj);

                        // The offline write happens only when DebugFlags.enabled is set and a
                        // session id exists; in every other offline case the payload is not kept
                        // by this method.
                        if (DebugFlags.enabled && !TextUtils.isEmpty(id)) {
                            String fullSessionPath = PathBuilder.buildPath(offlineStore.baseDir, id);
                            File file = new File(fullSessionPath);
                            // An existing file for this session is passed to the store's writer
                            // with its callback; otherwise save creates the entry by session id.
                            if (file.exists()) {
                                offlineStore.fileWriter.write(file, offlineStore.writeCallback, data);
                            } else {
                                offlineStore.save(id, data);
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    // No handling.
                }
                break;
            } case 4098: {
                // Same handling as the online branch of 4097, without the connectivity check.
                try {
                    if (obj != null) {
                        appConfig.saveData(obj);
                    }
                    if (!"-1".equals(((JSONObject) obj).optString("__i"))) {
                        appConfig.setSending(false);
                    }
                } catch (Throwable throwable) {
                    // No handling.
                }
                break;
            } case 4099: {
                ActivityTracker.track(AppConfig.appContext);
                break;
            } case 4100: {
                LifecycleHelper.handle(AppConfig.appContext);
                break;
            } case 4101: {
                Logger.log("MobclickRT", "--->>> PROFILE_SIGNIN");

                // Runs before the try block, so the pending flag is set even when the payload is
                // missing or malformed.
                appConfig.setPending(true);

                // Process data.
                try {
                    appConfig.prepare(AppConfig.appContext);
                    appConfig.flush();

                    JSONObject object = (JSONObject) obj;
                    // A null or empty payload skips everything. getString and getLong throw
                    // JSONException on a missing key, and the catch swallows it, leaving the
                    // session untouched.
                    if (object != null && object.length() > 0) {
                        String provider = object.getString("provider");
                        String uid = object.getString("uid");
                        long now = object.getLong("ts");

                        String[] auth = AuthStore.getAuth(AppConfig.appContext);
                        // Signing in again with the stored provider and uid leaves the switch, so
                        // no new session is forced.
                        if (auth != null && provider.equals(auth[0]) && uid.equals(auth[1])) {
                            break;
                        }

                        SessionController.prepare();
                        SessionController.setStartTime(now);

                        String sessionId = SessionConfig.getInstance().generateId(AppConfig.appContext);
                        SessionController.prepare();
                        // The day check runs after the new id and start time are set but before
                        // the new identity is saved and the session is updated.
                        boolean differentDay = SessionController.isNewSession(AppConfig.appContext, now);
                        AuthStore.saveAuth(AppConfig.appContext, provider, uid);

                        Logger.log("MobclickRT", "--->>> onProfileSignIn: " + "force generate new session: " + "session id = " + sessionId);

                        SessionController.prepare();
                        SessionController.updateSession(AppConfig.appContext, now, true);

                        // The extra save happens only when isNewSession reported a new session for
                        // this timestamp.
                        if (differentDay) {
                            SessionController.prepare();
                            SessionController.save(AppConfig.appContext);
                        }
                    }
                } catch (Throwable throwable) {
                    // No handling.
                }
                break;
            } case 4102: {
                Logger.log("MobclickRT", "--->>> PROFILE_SIGNOFF");

                appConfig.setPending(true);

                // Process data.
                try {
                    JSONObject object = (JSONObject) obj;
                    if (object != null && object.length() > 0) {
                        // Unlike sign-in, prepare and flush here run only after the timestamp has
                        // been read successfully.
                        long now = object.getLong("ts");

                        appConfig.prepare(AppConfig.appContext);
                        appConfig.flush();

                        String[] auth = AuthStore.getAuth(AppConfig.appContext);
                        // With no stored identity there is nothing to sign off, so the switch ends
                        // without rebuilding the session.
                        if (auth == null || TextUtils.isEmpty(auth[0]) || TextUtils.isEmpty(auth[1])) {
                            break;
                        }

                        SessionController.prepare();
                        SessionController.setStartTime(now);

                        // generateId is evaluated while building the log message, so it runs on
                        // every sign-off whether or not logging is enabled; the text reads
                        // onProfileSignIn even though this path handles sign-off.
                        Logger.log("MobclickRT", "--->>> onProfileSignIn: " + "force generate new session: " + "session id = " +
                                SessionConfig.getInstance().generateId(AppConfig.appContext));

                        SessionController.prepare();
                        boolean differentDay = SessionController.isNewSession(AppConfig.appContext, now);
                        // The identity is cleared after the day check and before updateSession,
                        // the same order sign-in uses for saveAuth.
                        AuthStore.clearAuth(AppConfig.appContext);

                        SessionController.prepare();
                        SessionController.updateSession(AppConfig.appContext, now, true);

                        if (differentDay) {
                            SessionController.prepare();
                            SessionController.save(AppConfig.appContext);
                        }
                    }
                } catch (Throwable throwable) {
                    if (DebugLogger.enabled) {
                        DebugLogger.logError(" Excepthon  in  onProfileSignOff", throwable);
                    }
                }
                break;
            } case 4103: {
                // 4103 expects obj to be a Long start time in milliseconds.
                Logger.log("MobclickRT", "--->>> START_SESSION");

                SessionController.prepare();
                final Context context = AppConfig.appContext;

                // The labelled block lets the upgrade-within-timeout path leave with break
                // startSession while still reaching the sessionReady step below.
                startSession:
                {
                    try {
                        if (SessionController.context == null && context != null) {
                            SessionController.context = context.getApplicationContext();
                        }

                        // Unboxing a null or non-Long obj throws, the catch swallows it, and
                        // control goes straight to marking the session ready.
                        final long startMillis = (Long) obj;
                        final SharedPreferences prefs = PrefsHelper.getPrefs(SessionController.context);

                        if (prefs != null) {
                            SharedPreferences.Editor editor = prefs.edit();
                            if (editor != null) {
                                // 0 when no end time has been stored or when a previous upgrade
                                // reset it.
                                final long oldTime = prefs.getLong("a_end_time", 0);
                                final String oldVername = prefs.getString("versionname", "");
                                final String curVersionname = AppInfo.getVersionName(SessionController.context);

                                // No stored version name means first run: only the current version
                                // code and name are recorded.
                                if (TextUtils.isEmpty(oldVername)) {
                                    // parseInt throws on a non-numeric version code, which aborts
                                    // the rest of session handling through the catch.
                                    editor.putInt("versioncode", Integer.parseInt(AppInfo.getVersionCode(context)));
                                    editor.putString("versionname", curVersionname);
                                    editor.commit();
                                } else if (!oldVername.equals(curVersionname)) {
                                    Logger.log("MobclickRT", "--->>> " + "onStartSessionInternal: "
                                            + "upgrade version: " + oldVername + "-> " + curVersionname);
                                    final int verCode = prefs.getInt("versioncode", 0);
                                    final String preDate = prefs.getString("pre_date", "");
                                    final String preVerion = prefs.getString("pre_version", "");
                                    final String curVer = prefs.getString("versionname", "");

                                    editor.putInt("versioncode", Integer.parseInt(AppInfo.getVersionCode(context)));
                                    editor.putString("versionname", curVersionname);
                                    editor.putString("vers_date", preDate);
                                    editor.putString("vers_pre_version", preVerion);
                                    editor.putString("cur_version", curVer);
                                    editor.putInt("vers_code", verCode);
                                    editor.putString("vers_name", oldVername);

                                    // Compares the gap since the last end time with the session
                                    // timeout. With oldTime 1,000,000, startMillis 1,020,000 and a
                                    // timeout value of 30,000, the gap of 20,000 is below it and
                                    // this branch is taken. With oldTime 0 the gap equals
                                    // startMillis and normally exceeds the timeout.
                                    if (startMillis - oldTime < SessionConfig.getInstance().timeout.getValue()) {
                                        // Upgraded within the session timeout.
                                        editor.putLong("a_end_time", 0);
                                        editor.commit();

                                        if (SessionController.sessionChanged) {
                                            SessionController.sessionChanged = false;
                                            // The boolean result is ignored here; only the session
                                            // save that follows depends on sessionChanged.
                                            SessionController.isNewSession(SessionController.context, startMillis);
                                            SessionController.save(SessionController.context);
                                        }
                                        break startSession;
                                    } else {
                                        editor.commit();
                                    }
                                }

                                // A set sessionChanged flag produces a fresh id. Otherwise the
                                // stored session is reused and its start time is reset to
                                // startMillis, with the end time cleared.
                                if (SessionController.sessionChanged) {
                                    // Start a new session.
                                    SessionController.sessionChanged = false;
                                    SessionController.sessionId = SessionController.generateSessionId(context);

                                    DebugLogger.log("Start new session: " + SessionController.sessionId);
                                    Logger.log("MobclickRT", "mSessionChanged flag has been set, Start new session: " + SessionController.sessionId);
                                } else {
                                    // Extend the stored session.
                                    SessionController.sessionId = prefs.getString("session_id", null);
                                    editor.putLong("a_start_time", startMillis);
                                    editor.putLong("a_end_time", 0L);
                                    editor.commit();
                                    DebugLogger.log("Extend current session: " + SessionController.sessionId);
                                    Logger.log("MobclickRT", "Extend current session: " + SessionController.sessionId);
                                    SessionController.refreshSession(context);
                                    AppConfig.getInstance(SessionController.context).setSending(false);
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        // No handling.
                    }
                }

                // All of session related methods are ready for use.
                synchronized (appConfig.lock) {
                    // Outside the labelled block, so readiness is set even after an exception or
                    // an early break above.
                    appConfig.sessionReady = true;
                }

                break;
            } case 4104: {
                SessionController.prepare();
                SessionController.saveData(AppConfig.appContext, obj);
                break;
            } case 4105: {
                appConfig.flush();
                break;
            } case 4106: {
                AppConfig.handleProfile(obj);
                break;
            } case 4352: {
                Logger.log("MobclickRT", "--->>> INSTANT_SESSION_START");

                SessionController.prepare();
                SessionController.startInstant(AppConfig.appContext, obj);

                // All of instant session related methods are ready for use.
                synchronized (appConfig.lock) {
                    appConfig.instantReady = true;
                }

                break;
            } case 4353: {
                // 4353 only marks data as pending; it is the instant tick that onNetworkAvailable
                // dispatches.
                appConfig.setPending(true);
                break;
            } case 4354: {
                // 4354 is the session tick: it prepares and flushes like sign-in, then sets
                // sending to true, whereas the send results clear it.
                appConfig.prepare(AppConfig.appContext);
                appConfig.flush();
                appConfig.setSending(true);
                break;
            } case 8195: {
                AppSessionHelper.getInstance().onEvent(obj);
                break;
            } case 8196: {
                AppSessionHelper.getInstance().onResume();
                break;
            } case 8197: {
                AppSessionHelper.getInstance().onPause();
                break;
            } case 8199: {
            } case 8200: {
                // 8199 falls through its empty block to here, so 8199 and 8200 both pass obj to
                // onRecord, while 8201 passes null.
                AppSessionHelper.getInstance().onRecord(obj);
                break;
            } case 8201: {
                AppSessionHelper.getInstance().onRecord(null);
                break;
            } default:
                break;
        }
    }

    /**
     * 开放给 {@link AdImageLoader} 接口的方法，存储数据。
     */
    @Override
    public final void onData(Object obj) {
        // The returned instance is unused; storeData is static and is called right after obtaining
        // AppConfig with the captured context.
        AppConfig.getInstance(appContext);
        AppConfig.storeData(obj);
    }

    /**
     * 开放给 {@link SessionListener} 接口的方法，用以获取当前会话的信息。
     */
    @Override
    public final JSONObject getSessionData(long now) {
        return AppConfig.getInstance(appContext).getSessionData(now);
    }

    /**
     * Does no sending work itself: it posts 4353 and 4354 through MessageDispatcher so that
     * handleEvent does the work, and it skips everything while AppConfig.appContext is null.
     */
    @Override
    public final void onNetworkAvailable() {
        AppConfig appConfig = AppConfig.getInstance(appContext);

        if (AppConfig.appContext != null) {
            // Tick instant session data package.
            synchronized (appConfig.lock) {
                if (appConfig.instantReady) {
                    Logger.log("MobclickRT", "--->>> network is now available, rebuild instant session data packet.");

                    // Notify to tick instant session data package.
                    MessageDispatcher.dispatch(AppConfig.appContext, 4353,
                            AppSessionTracker.getInstance(AppConfig.appContext), null);
                }
            }

            // Tick session data package.
            synchronized (appConfig.lock) {
                if (appConfig.sessionReady) {
                    // Notify to tick session data package.
                    MessageDispatcher.dispatch(AppConfig.appContext, 4354,
                            AppSessionTracker.getInstance(AppConfig.appContext), null);
                }
            }
        }
    }

    /**
     * Only obtains the AppConfig instance; no stop handling is done here.
     */
    @Override
    public final void onStop() {
        AppConfig.getInstance(appContext);
    }
}
