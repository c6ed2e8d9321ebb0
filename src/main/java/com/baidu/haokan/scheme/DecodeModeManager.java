/*
 * Detects share commands left in the clipboard and either opens them as in-app schemes or resolves
 * them through server requests. The singleton's processClipboard first looks for a
 * #baidulazymelon…# command and hands it to SchemeBuilder, falling back to a server lookup when
 * the scheme isn't handled. If no command is found, it tries the password form through
 * extractPasswordText and fetchPasswordMeta. Both paths clear the clipboard once text is taken, so
 * the same text is not consumed twice. isSchemeAvailable separately parses the clipboard into
 * pendingInfo without acting on it, and postWithTiming schedules a timing callback when the
 * clipboard is skipped.
 */
package com.baidu.haokan.scheme;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.fc.devkit.ClipboardHelper;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.splash.SplashView;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.VisitLog;
import com.baidu.haokan.external.push.PushActivity;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.rm.utils.CodecUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.NotchUtils;
import com.baidu.rm.utils.UiUtils;
import com.baidu.sapi2.SapiAccountManager;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class DecodeModeManager {
    public static DecodeModeManager sInstance;
    /**
     * Result of the last parseClipboardData call; it is reset to null at the start of each parse
     * and stays null when the clip held nothing usable.
     */
    public SchemeInfo pendingInfo;
    private DecodeModeManager() {
    }

    /**
     * Double-checked creation: the lock is only taken while the instance is still null, so later
     * calls return without synchronizing.
     */
    public static DecodeModeManager getInstance() {
        if (sInstance == null) {
            synchronized (DecodeModeManager.class) {
                if (sInstance == null) {
                    sInstance = new DecodeModeManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns the text unchanged unless it begins with the command prefix, in which case a
     * trailing # is added if missing, e.g. "baidulazymelonxyz" becomes "baidulazymelonxyz#";
     * returns null for null input or if the conversion throws.
     */
    public static CharSequence normalizeClipText(CharSequence cs) {
        if (cs == null) return null;
        try {
            String clipText = cs.toString();
            if (clipText.startsWith("baidulazymelon")) {
                clipText = "" + clipText;
                cs = clipText;
                // make sure the command is closed by the trailing marker
                if (!clipText.endsWith("#")) {
                    cs = clipText + "#";
                }
            }
            return cs;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Full handling pass: runs the command or password path, and passes fromChanged through to the
     * scheme log calls.
     */
    public boolean handleClipboard(Context context, boolean fromChanged) {
        return processClipboard(context, false, fromChanged);
    }

    /**
     * previewOnly stops right after a found command is cleared from the clipboard and returns
     * false; includePrompt is only forwarded to KPILog. Otherwise the method returns true when a
     * command or password text was taken.
     */
    private boolean processClipboard(Context context, boolean previewOnly, boolean includePrompt) {
        if (context == null) return false;
        ClipboardHelper cManager = ClipboardHelper.getInstance(context);
        CharSequence clip = normalizeClipText(cManager.getText());
        // Clips of two characters or fewer are ignored before any matching.
        if (clip == null || clip.length() <= 2) {
            return false;
        }
        Pattern pattern = Pattern.compile("#baidulazymelon([\\S]*?)#");
        Matcher matcher = pattern.matcher(clip);
        if (matcher.find()) {
            String cmd = matcher.group(0);
            cmd = cmd.subSequence(1, cmd.length() - 1).toString();
            if (TextUtils.isEmpty(cmd)) return false;
            // Cleared at once so the same command is not processed again on the next check.
            ClipboardHelper.getInstance(context).setText(null);
            // On SDK levels above P, a second clear is posted 300 ms later through
            // ClearClipboardTask.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                // clear once more after a short delay on newer systems
                UiUtils.runOnUiThreadDelay(new ClearClipboardTask(this), 300);
            }
            if (previewOnly) return false;
            boolean handled = false;
            try {
                SchemeBuilder schemeBuilder = new SchemeBuilder(cmd);
                schemeBuilder.setFrom(3);
                // The scheme log is sent before the scheme is opened, so it is recorded even if
                // handling throws.
                KPILog.sendSchemeLog("token", cmd, schemeBuilder.getExtraValue("", ""), includePrompt);
                PictureInPictureUtils.handleUri(cmd);
                // Only a HomeActivity that is in the middle of onNewIntent marks the splash as
                // coming from a swan-host scheme; every other caller resets the flag to false.
                if (context instanceof HomeActivity && ((HomeActivity) context).onNewIntentStart) {
                    boolean isSwan = TextUtils.equals(schemeBuilder.getHost(), "swan");
                    SplashView.getInstance().setFromSwan(isSwan);
                } else {
                    SplashView.getInstance().setFromSwan(false);
                }
                handled = schemeBuilder.handle(context);
            } catch (Exception e) {
                LogUtils.warn("SchemeUtils", "scheme error in clipboard: " + e.getMessage());
            }
            // When the builder throws or reports the scheme as not handled, the raw command goes
            // to the server lookup instead.
            if (!handled) {
                fetchCommand(context, cmd);
            }
            // Returns true once a command was found, whether or not it was opened locally.
            return true;
        }
        // The password form is only tried when no # command matched and this is not a preview.
        if (!previewOnly) {
            final String commandName = extractPasswordText(clip, context);
            if (!TextUtils.isEmpty(commandName)) {
                KPILog.sendSchemeLog("password", commandName, "", includePrompt);
                return true;
            }
        }
        return false;
    }

    @Deprecated
    public void fetchCommand(Context context, String clipboard) {
        HashMap<String, String> params = new HashMap<>();
        final StringBuilder payload = new StringBuilder();
        payload.append("method=get&type=get_cmd");
        payload.append("&key");
        payload.append("=");
        payload.append(clipboard);
        params.put("data", payload.toString());

        HttpPoolManager.get(ApiConstant.getClipboardUrl(), params, new ClipboardCallback(context));
    }

    /**
     * Called by ClipboardChangeListener; runs only the preview pass, which clears a found command
     * from the clipboard but opens nothing.
     */
    public void onClipboardChanged(Context context) {
        processClipboard(context, true, false);
    }

    /**
     * Each call adds a new one-shot listener bound to the application context; because the
     * listener removes itself after the first change, this must be called again to watch later
     * changes.
     */
    public void registerClipboardListener() {
        final Application appContext = Application.get();
        ClipboardHelper clipboard = ClipboardHelper.getInstance(appContext);
        clipboard.addClipChangedListener(new ClipboardChangeListener(this, clipboard, appContext));
    }

    @Deprecated
    private static final class ClipboardCallback implements JsonListener {
        /**
         * Held weakly so a pending request does not keep the context alive; if it is gone when the
         * reply arrives, the scheme is dropped.
         */
        public WeakReference<Context> contextRef;
        public ClipboardCallback(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void onLoad(JSONObject json) {
            if (json == null) {
                LogUtils.warn("SchemeUtils", "clipboard quest empty in clipboard: ");
                return;
            }
            String scheme = null;
            try {
                // Expects a reply shaped like {"data":{"cmd":"..."}}; a missing data object or an
                // empty cmd ends without action.
                JSONObject schemeData = json != null ? json.optJSONObject("data") : null;
                if (schemeData != null) {
                    scheme = schemeData.optString("cmd");
                }
                if (TextUtils.isEmpty(scheme)) return;
                Context context = contextRef.get();
                if (context != null) {
                    SchemeBuilder schemeBuilder = new SchemeBuilder(scheme);
                    schemeBuilder.handle(context);
                }
            } catch (Exception e) {
                LogUtils.warn("SchemeUtils", "clipboard quest scheme error in clipboard: " + e.getMessage());
            }
        }

        @Override
        public void onFailed(String message) {
            LogUtils.warn("SchemeUtils", "clipboard quest onFailed: " + message);
        }
    }

    /**
     * Returns the matched token followed by the decoded payload, or an empty string when the clip
     * is empty, the context is null or no token matches. As side effects, it starts the meta
     * request and clears the clipboard.
     */
    public String extractPasswordText(CharSequence clip, Context context) {

        if (TextUtils.isEmpty(clip) || context == null)
            return "";
        Matcher m = Pattern.compile("").matcher(clip);
        if (!m.find()) return "";
        final String token = m.group(0);
        if (TextUtils.isEmpty(token))
            return "";
        // Decoding also records the URL as the visit entry source when it is non-empty.
        String url = decodePayload(clip.toString(), m);
        // The reply goes to PasswordLoadCallback, which opens the returned scheme.
        fetchPasswordMeta(token, context);
        ClipboardHelper.getInstance(context).setText(null);
        return token + url;
    }

    /**
     * Returns the decoded text of the segment after the token, or an empty string when there is no
     * segment or decoding throws.
     */
    private String decodePayload(String cmd, Matcher matcher) {
        if (TextUtils.isEmpty(cmd)) return "";
        String password = extractSegment(cmd, matcher);
        if (!TextUtils.isEmpty(password)) {
            try {
                // The decoded bytes become a String in the platform default charset.
                String url = new String(CodecUtils.decode(password));
                if (!TextUtils.isEmpty(url)) {
                    VisitLog.get().setEntrySource(url);
                }
                return url;
            } catch (Throwable throwable) {
                // Not need to handle this exception
            }
        }
        return "";
    }

    /**
     * Searches for the first $ at or after the end of the token match, then matches within the
     * rest of the text; substring(1, length - 1) drops the match's first and last characters, so a
     * match "$abc$" would give "abc". Returns null when there is no $ or no match.
     */
    private String extractSegment(String cmd, Matcher tokenMatcher) {
        int paramStartIndex = cmd.indexOf("$", tokenMatcher.end());
        if (paramStartIndex != -1) {
            String m2String = cmd.substring(paramStartIndex);
            Matcher m2 = Pattern.compile("").matcher(m2String);
            if (m2.find()) {
                final String segment = m2.group(0);
                if (!TextUtils.isEmpty(segment)) {
                    return segment.substring(1, segment.length() - 1);
                }
            }
        }
        return null;
    }

    /**
     * Builds data as "token=<url-encoded token>&puid=<uid>"; the catch cannot fire because utf-8
     * is always available in Java.
     */
    private void fetchPasswordMeta(String password, Context context) {
        SapiAccountManager.getInstance().getSession();
        HashMap<String, String> haoKanParams = new HashMap<String, String>();
        final StringBuilder payload = new StringBuilder();

        try {
            payload.append("token=");
            payload.append(URLEncoder.encode(password, "utf-8"));
        } catch (UnsupportedEncodingException ignored) {

        }
        payload.append("&puid=");
        payload.append(UserEntity.get().uid);
        haoKanParams.put("data", payload.toString());

        HttpPoolManager.get(ApiConstant.getApiBase(ApiConstant.API_TOKEN_GETMETA), haoKanParams, new PasswordLoadCallback(this, context));
    }

    /**
     * Runs the same detection as processClipboard but only fills pendingInfo, with type 1 for a #
     * command and type 2 for the password form; it neither clears the clipboard nor opens
     * anything, and exceptions leave pendingInfo as set so far.
     */
    private void parseClipboardData() {
        pendingInfo = null;
        Context context = Application.get();
        CharSequence s = ClipboardHelper.getInstance(context).getText();
        if (TextUtils.isEmpty(s) || s.length() <= 2) {
            return;
        }
        try {
            CharSequence cs = normalizeClipText(s);
            Pattern pattern = Pattern.compile("#baidulazymelon([\\S]*?)#");
            Matcher matcher = pattern.matcher(cs);
            // Unlike processClipboard, matches() requires the whole normalized text to be the #…#
            // command, so any surrounding text sends the clip to the password branch.
            if (matcher.matches()) {
                String cmd = matcher.group(0);
                cmd = cmd.subSequence(1, cmd.length() - 1).toString();
                if (!TextUtils.isEmpty(cmd)) {
                    // The type starts at 1 and parseSchemeUrl may reset it to -1.
                    pendingInfo = new SchemeInfo(1);
                    pendingInfo.parseSchemeUrl(cmd);
                }
            } else {
                Matcher m = Pattern.compile("")
                    .matcher(cs);
                if (m.find()) {
                    String pwd = m.group(0);
                    if (!TextUtils.isEmpty(pwd)) {
                        pendingInfo = new SchemeInfo(2);
                        pendingInfo.parsePasswordInfo(cs.toString(), m);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reparses the clipboard on every call, so the answer reflects the current clip text.
     */
    public boolean isSchemeAvailable() {
        parseClipboardData();
        return hasValidData();
    }


    /**
     * A SchemeInfo whose parse failed keeps mType -1 and counts as no data.
     */
    public boolean hasValidData() {
        SchemeInfo info = pendingInfo;
        return info != null && info.mType != -1;
    }
    /**
     * Parsed summary of a clipboard command: mType is 1 for a scheme, 2 for a password and -1 when
     * parsing failed. mTab, mTag and mSource come from the scheme's extras, while for a password
     * mSource holds the decoded URL.
     */
    public static class SchemeInfo {
        public int mType;
        public String mTab;
        public String mTag;
        public String mSource;
        public SchemeInfo(int type) {
            mType = type;
        }

        /**
         * If SchemeBuilder throws, the error is logged and mType keeps the value given to the
         * constructor.
         */
        private void parseSchemeUrl(String url) {
            try {
                if (TextUtils.isEmpty(url)) {
                    mType = -1;
                    return;
                }
                SchemeBuilder scheme = new SchemeBuilder(url);
                scheme.setFrom(3);
                if (!scheme.isParsed()) {
                    mType = -1;
                    return;
                }
                mType = 1;
                mTab = scheme.getExtraValue("tab", "");
                mTag = scheme.getExtraValue("tag", "");
                mSource = scheme.getExtraValue("source", "");
            } catch (Throwable e) {
                LogUtils.error("SchemeUtils", e.toString());
            }
        }

        /**
         * Sets the type to 2 with the decoded text as mSource, or to -1 when decoding yields
         * nothing.
         */
        private void parsePasswordInfo(String clip, Matcher matcher) {
            if (TextUtils.isEmpty(clip)) {
                mType = -1;
                return;
            }
            String decoded = DecodeModeManager.getInstance().decodePayload(clip, matcher);
            if (!TextUtils.isEmpty(decoded)) {
                mType = 2;
                mSource = decoded;
            } else {
                mType = -1;
            }
        }
    }

    /**
     * Only on SDK levels above P does this return true, for device type 2 or when the clip is
     * empty or at most two characters long; on P and below it always returns false.
     */
    public boolean shouldSkipClipboard() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (NotchUtils.getDeviceType() == 2) {
                return true;
            }
            ClipboardHelper clipboard = ClipboardHelper.getInstance(Application.get());
            CharSequence clipText = clipboard.getText();
            if (TextUtils.isEmpty(clipText) || clipText.length() <= 2) {
                return true;
            }
        }
        return false;
    }

    public interface TimingCallback {
        void onElapsed(long elapsedMs);
    }
    /**
     * When shouldSkipClipboard is true, posts an ElapsedRunnable that reports the time from this
     * call until it runs, and returns true; otherwise returns false and schedules nothing.
     */
    public boolean postWithTiming(Activity activity, TimingCallback callback) {
        if (shouldSkipClipboard()) {
            long startTime = System.currentTimeMillis();
            ElapsedRunnable runnable = new ElapsedRunnable(this, startTime, callback);

            Activity target = activity;
            if (target == null) {
                // Without a given activity, the top of the activity stack is used.
                target = (Activity) ActivityStack.getInstance().getTopActivity();
            }
            // A missing, finishing or windowless target, or a SchemeActivity or PushActivity,
            // makes the runnable go to the UI thread after a fixed 500 ms; otherwise it is posted
            // to the target's decor view.
            boolean shouldUiThread = target == null || target.isFinishing() || target.getWindow() == null
                || target.getWindow().getDecorView() == null
                || target instanceof SchemeActivity
                || target instanceof PushActivity;
            if (shouldUiThread) {
                UiUtils.runOnUiThreadDelay(runnable, 500L);
            } else {
                target.getWindow().getDecorView().post(runnable);
            }
            return true;
        }
        return false;
    }
}
