/*
 * Feedback screen where the user types up to 200 characters, with an optional contact, and sends
 * them as a GET request to the "ucenter/feedback" endpoint. On success it finishes, and on any
 * failure it shows a toast. View fields come from the injector, and btnSend comes from the title
 * bar in onFindView. A TextWatcher on the content box decides whether btnSend is enabled, colored
 * and clickable. Text that starts with a fixed prefix is not sent: hkStrParse treats it as a local
 * command that prints stored identifiers or preference values into hkSelf, with long-press copy,
 * or flips a debug switch. Page-source extras from each intent go through setPageFrom and are
 * reported on every resume.
 */
package com.baidu.haokan.app.activity.set;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.activity.BaseSwipeLoadingActivity;
import com.baidu.haokan.app.base.PageFromSetter;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.DayNightHelper;
import com.baidu.haokan.app.context.SidManager;
import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.debugtools.DebugSwitch;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.prefs.BaseSharedPrefs;
import com.baidu.haokan.external.login.OneKeyLoginPrefs;
import com.baidu.haokan.external.push.jpush.JPushAliveUtil;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.widget.dialog.event.DialogManager;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.SoftInputUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.sapi2.share.ShareStorage;
import com.lorvidor.elvetor.R;

import common.device.CuidHelper;
import common.cookie.CookieManager2;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class FeedbackActivity extends BaseSwipeLoadingActivity implements PageFromSetter {
    /**
     * doSend hands any content that starts with this exact string to hkStrParse instead of sending
     * it to the server.
     */
    public static final String HK_SELF_HEAD = "*#123#";
    /**
     * Log tag used by setSids.
     */
    public static final String TAG = "FeedbackActivity";

    /**
     * Set to this activity in onCreate. The long-click copy listeners use it for the clipboard
     * service, and setSids receives it as its context.
     */
    public Context mContext;
    public HkTitleBar mTitleBar;
    public TextView tvCount;
    public View mTitleLine;
    public EditText tvContent;
    /**
     * Not injected. onFindView assigns it, and the content watcher drives its enabled state, color
     * and clickability.
     */
    public TextView btnSend;
    public EditText tvContact;
    /**
     * Output area for command results. It is hidden at start, on every command and on every real
     * submission, and shown only when a command has something to display.
     */
    public TextView hkSelf;

    /**
     * Adds smt as the "page_tab_from" extra only when it is non-empty. Otherwise onStart reads
     * that extra back as null.
     */
    public static void start(Activity context, String smt) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        if (!TextUtils.isEmpty(smt)) {
            intent.putExtra("page_tab_from", smt);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.status_bar_color), false);
        mContext = this;

        // Fixed tab for this screen. setPageFrom only writes mPageEntry, so this value survives
        // the onStart call below.
        mPageTab = "tucao";

        // Reads the launching intent's page-source extras at once. onNewIntent repeats this when a
        // new intent reaches the existing instance.
        onStart(getIntent());
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onStart(intent);
    }

    /**
     * Private overload that takes an Intent, not the lifecycle onStart. A null intent gives empty
     * strings, while an intent lacking an extra gives null for that extra.
     */
    private void onStart(Intent intent) {
        String tab = intent == null ? "" : intent.getStringExtra("page_tab_from");
        String tag = intent == null ? "" : intent.getStringExtra("page_tag_from");
        String entry = intent == null ? "" : intent.getStringExtra("page_entry_from");

        setPageFrom(tab, tag, entry);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports an access log every time the screen returns to the foreground, using the page
        // fields as they stand. onCreate has already set them before the first report.
        KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry);
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        mTitleBar.setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSend();
            }
        });

        // Keeps the counter and the send button in step with the content box on every edit.
        tvContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabled only tracks emptiness. With "abc" the counter reads "3/200" and the
                // button is enabled, but the block below still keeps it gray and not clickable.
                if (TextUtils.isEmpty(s)) {
                    btnSend.setEnabled(false);
                    tvCount.setText("0/200");
                } else {
                    btnSend.setEnabled(true);
                    tvCount.setText(s.length() + "/200");
                }
                // Clicks get through only from 5 characters up. For example, "hello" makes the
                // button dark and clickable. This gate is stricter than doSend's own minimum of 3,
                // and text over 200 characters is still stopped inside doSend.
                if (!TextUtils.isEmpty(s) && s.length() >= 5) {
                    btnSend.setTextColor(Color.parseColor("#222222"));
                    DayNightHelper.setTextColor(btnSend, FeedbackActivity.this, R.color.night_mode_text_color, R.color.color_ff222222);
                    btnSend.setClickable(true);
                } else {
                    btnSend.setTextColor(Color.parseColor("#bbbbbb"));
                    DayNightHelper.setTextColor(btnSend, FeedbackActivity.this, R.color.color_333333, R.color.text_bbbbbb);
                    btnSend.setClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        // 修改正在加载显示效果
        try {
            // Replaces the label of the base loading view with a "submitting" text. The lookup
            // sits in a try block and is null-checked, so a missing view or one of another type
            // leaves the label as it was.
            TextView vfyText = (TextView) findViewById(R.id.pull_to_refresh_text);
            if (vfyText != null) {
                vfyText.setText("正在提交");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFindView() {
        super.onFindView();
        // Relies on mTitleBar already being bound. Every later use of btnSend depends on this
        // assignment.
        btnSend = mTitleBar.getRightTextView();
    }

    @Override
    public void onApplyData() {
        super.onApplyData();

        mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        mTitleBar.setTitleText(getString(R.string.feedback_send_text));
        mTitleBar.applyTitleStyle();

        // Starts disabled because the content box is empty. The watcher enables it once text is
        // typed.
        btnSend.setEnabled(false);

        btnSend.setText("提交");
        btnSend.setVisibility(View.VISIBLE);
        hkSelf.setVisibility(View.GONE);

        // Also called in both request callbacks after gotoLoading, so the first display uses the
        // same call a finished request makes.
        gotoSuccessful();

        tvContent.requestFocus();

        // Focus is requested first so that the keyboard opens for the content box.
        SoftInputUtils.showSoftInput(this, tvContent);

        // Only the contact box's parent gets a night/day background here. The block below handles
        // the remaining views.
        DayNightHelper.setBackgroudResource((View) tvContact.getParent(), R.color.night_mode_index_main_bar_bg, com.baidu.ufosdk.R.color.white);

        // 日夜间控制
        {
            DayNightHelper.setBackgroudResource((View) tvContent.getParent(), R.drawable.feedback_input_bg, R.drawable.feedback_input_bg);
            DayNightHelper.setBackgroudResource(mTitleLine, R.color.common_line_night, R.color.color_cccccc);
            DayNightHelper.setTextColor(tvCount, this, R.color.common_news_text_seen_night, R.color.color_ffc0c0c0);

            DayNightHelper.setTextColor(tvContent, this, R.color.night_mode_text_color, R.color.text_color);
            tvContent.setHintTextColor(getResources().getColor(DayNightHelper.isNight() ? R.color.common_news_text_seen_night : R.color.color_ffc0c0c0));
            DayNightHelper.setTextColor(tvContact, this, R.color.night_mode_text_color, R.color.text_color);
            tvContact.setHintTextColor(getResources().getColor(DayNightHelper.isNight() ? R.color.common_news_text_seen_night : R.color.color_ffc0c0c0));
            DayNightHelper.setBackgroudResource(tvContact, R.drawable.feedback_input_bg, R.drawable.feedback_input_bg);

            // Matches the watcher's branch for fewer than 5 characters, so the button looks and
            // acts inactive until enough text is typed.
            btnSend.setTextColor(Color.parseColor("#bbbbbb"));
            DayNightHelper.setTextColor(btnSend, FeedbackActivity.this, R.color.color_333333, R.color.text_bbbbbb);
            btnSend.setClickable(false);
        }
    }

    /**
     * 推送内容给服务器
     */
    final void doSend() {
        // Checks length first. Two characters or fewer gets the too-short toast and more than 200
        // gets the too-long toast, and both return focus to the box. So 3 to 200 characters pass.
        String strContent = tvContent.getText().toString();
        int nContentLen = strContent.length();

        if (nContentLen <= 2) {
            showToastMessage(R.string.feedback_text_less);
            tvContent.requestFocus();
            return;
        } else if (nContentLen > 200) {
            showToastMessage(R.string.feedback_text_more);
            tvContent.requestFocus();
            return;
        }

        // 当开始请求数据后，【软键盘自动隐藏】
        SoftInputUtils.hideSoftInput(this);

        // 网络判断
        if (!NetworkMonitor.getInstance().isNetWorkConnected(this)) {
            // Offline, only a toast is shown. The keyboard is already hidden and no loading state
            // has started.
            showToastMessage(R.string.network_invalid);
            return;

        }

        // Commands are tested after the length and network checks, so a command also needs a
        // connection. Such text never goes to the feedback endpoint.
        if (strContent.startsWith("*#123#")) {
            hkStrParse(strContent);
            return;
        }

        // Clears any command output before a real submission.
        hkSelf.setVisibility(View.GONE);

        String strContact = tvContact.getText().toString();
        if (!TextUtils.isEmpty(strContact)) {
            // The contact is joined after the length check. For example, "too slow" with contact
            // "qq123" becomes "too slow&qq123", so the sent text can exceed 200 characters.
            strContent += "&" + strContact;
        }

        // Paired with gotoSuccessful in both callbacks below.
        gotoLoading();

        // The click log carries the same encoded text, contact included.
        KPILog.sendClickLog("tucao_submit", UrlUtils.encodeUrl(strContent), "feedback", "");

        // The content is URL-encoded and nested with method=get inside the "data" parameter built
        // below.
        String postData = "method=get&content=" + UrlUtils.encodeUrl(strContent);

        Map map = ApiParams.buildParams("data", postData);

        HttpPoolManager.get(ApiConstant.getApiBase("ucenter/feedback"), map, new JsonListener() {

            // 发送成功
            @Override
            public void onLoad(JSONObject json) {
                gotoSuccessful();

                // Success needs status 0 and data.result equal to 1. Any other reply, including a
                // null body, gets the error toast and keeps the screen open. On success the
                // activity finishes, then shows the toast.
                if (json != null && json.optInt("status") == 0) {
                    JSONObject dataJSON = json.optJSONObject("data");
                    if (dataJSON != null && dataJSON.optInt("result") == 1) {
                        finish();
                        showToastMessage(R.string.feedback_succ);
                    } else {
                        showToastMessage(R.string.feedback_error);
                    }
                } else {
                    showToastMessage(R.string.feedback_error);
                }
            }

            // 发送失败
            @Override
            public void onFailed(String err) {
                // Leaves the typed text in place so the user can press send again.
                gotoSuccessful();
                showToastMessage(R.string.feedback_error);
            }
        });
    }

    /***
     * hkStrParse: 对 已 特定参数前缀 的 输入字串 进行 解析
     */
    private void hkStrParse(String strContent) {
        // Hidden first, so an unknown command or one that finds nothing to show leaves the area
        // hidden.
        hkSelf.setVisibility(View.GONE);

        // Repeats the prefix guard from doSend and returns quietly for any other input.
        if (TextUtils.isEmpty(strContent) || !strContent.startsWith("*#123#")) {
            return;
        }

        int prefixStrLen = "*#123#".length();

        // Lowercasing makes commands case-insensitive and keeps the prefix length, since the
        // prefix has no letters. "*#123#GetCUID" gives handleStr "getcuid". Arguments are
        // lowercased too, so "setsids=AbC" passes "abc".
        strContent = strContent.toLowerCase();
        String handleStr = strContent.substring(prefixStrLen);

        // 1.返回 或 输出 "CUID"
        if (handleStr.equals("getcuid")) {
            // getcuid
            hkSelf.setVisibility(View.VISIBLE);
            hkSelf.setText("CUID:\n" + CuidHelper.getCuid(Application.get()));

            // This listener reads the CUID again at click time instead of copying the shown text.
            hkSelf.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copyToClipboard(mContext, CuidHelper.getCuid(Application.get()));
                    showToastMessage("已复制到剪切板！");

                    // Returns false, so the long click is not reported as consumed.
                    return false;
                }
            });
            return;
        }

        // 2.返回 或 输出 "cookie"
        if (handleStr.equals("getcookie")) {
            // getcookie
            hkSelf.setVisibility(View.VISIBLE);

            List<Cookie> cookies = CookieManager2.getInstance(this).getCookies();
            StringBuilder cookieBuffer = new StringBuilder("");

            // Lists cookies one per line as "name : value", adding a newline before every entry
            // but the first. With no cookies only the header is shown.
            for (Cookie cookie : cookies) {

                if (!TextUtils.isEmpty(cookieBuffer)) {
                    cookieBuffer.append("\n");
                }

                cookieBuffer.append(cookie.name())
                        .append(" : ").append(cookie.value());
            }

            hkSelf.setText("Cookie:\n" + cookieBuffer);

            // Captures the text once, so a later long click copies this snapshot.
            final String cookieBufferFinal = cookieBuffer.toString();
            hkSelf.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copyToClipboard(mContext, cookieBufferFinal);
                    showToastMessage("已复制到剪切板！");

                    return false;
                }
            });
            return;
        }

        // Matched by prefix, unlike getcuid and getcookie, so text after the command name is
        // accepted. When the stored id is empty, hkSelf stays hidden and no listener is set.
        if (handleStr.startsWith("getpushid")) {
            // getpushid
            final String pushId = BaseSharedPrefs.getString("push_channelid", "");
            if (!TextUtils.isEmpty(pushId)) {
                hkSelf.setVisibility(View.VISIBLE);
                hkSelf.setText("PushId:\n" + pushId);
                hkSelf.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        copyToClipboard(mContext, pushId);
                        showToastMessage("已复制到剪切板！");

                        return false;
                    }
                });
            }
            return;
        } else if (handleStr.startsWith("setsids=")) {
            // Everything after "setsids=" goes to setSids. Its result appears only as a toast from
            // that request, and hkSelf stays hidden.
            setSids(mContext, handleStr.substring("setsids=".length()));
            return;
        } else if (handleStr.startsWith("getsids")) {
            // getsids
            final String sids = SidManager.getInstance().getSids();
            // An empty sids string shows nothing.
            if (!TextUtils.isEmpty(sids)) {
                hkSelf.setVisibility(View.VISIBLE);
                hkSelf.setText("Sids:\n" + sids);
                hkSelf.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        copyToClipboard(mContext, sids);
                        showToastMessage("已复制到剪切板！");

                        return false;
                    }
                });
            }
            return;
        } else if (handleStr.startsWith("getgpushcid")) {
            // Same pattern as getpushid, but reads another stored key.
            final String cid = BaseSharedPrefs.getString("getui_cid", "");
            if (!TextUtils.isEmpty(cid)) {

                hkSelf.setVisibility(View.VISIBLE);
                hkSelf.setText("GetuiPushCid:\n" + cid);
                hkSelf.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        copyToClipboard(mContext, cid);
                        showToastMessage("已复制到剪切板！");

                        return false;
                    }
                });
            }
            return;
        } else if (handleStr.startsWith("getjpushid")) {
            // Uses the value from JPushAliveUtil and shows nothing when it is empty.
            final String pushId = JPushAliveUtil.getPushId();
            if (!TextUtils.isEmpty(pushId)) {
                hkSelf.setVisibility(View.VISIBLE);
                hkSelf.setText("JPush.RegistrationID:\n" + pushId);
                hkSelf.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        copyToClipboard(mContext, pushId);
                        showToastMessage("已复制到剪切板！");

                        return false;
                    }
                });
            }
            return;
        } else if (handleStr.equals("getonekeylogin")) {
            // 显示进入一键登录的log
            hkSelf.setVisibility(View.VISIBLE);
            // Shows three one-key-login values on separate lines. This branch sets no copy action.
            String onekeyLog = "switch:" + OneKeyLoginPrefs.getOneKeySwitch() + "\n";
            onekeyLog += "enable :" + OneKeyLoginPrefs.getOneKeyLoginEnable() + "\n";
            onekeyLog += "error :" + OneKeyLoginPrefs.getOneKeyErrorLog();
            hkSelf.setText(onekeyLog);
        } else if (handleStr.equals("commonpop")) {
            hkSelf.setVisibility(View.VISIBLE);
            // Shows the last response held by DialogManager. The long click copies whatever that
            // holds at click time.
            hkSelf.setText(DialogManager.getInstance().lastResponse);
            hkSelf.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copyToClipboard(mContext, DialogManager.getInstance().lastResponse);
                    showToastMessage("已复制到剪切板！");

                    return false;
                }
            });

            return;
        } else if (handleStr.equals("logintest")) {
            // Lists login-prompt preference values. Each falls back to its default (false, 0 or
            // "") when unset.
            String info = "switch: " + PreferenceUtils2.getBoolean("intercept_show_pass", false) + "\n";
            info += "attention_type: " + PreferenceUtils2.getInt("attention_show_pass", 0) + "\n";
            info += "download_type: " + PreferenceUtils2.getInt("download_show_pass", 0) + "\n";
            info += "collect_type: " + PreferenceUtils2.getInt("collect_show_pass", 0) + "\n";
            info += "mybottomtab_type: " + PreferenceUtils2.getInt("mybottomtab_show_pass", 0) + "\n";
            info += "praise_login_info: " + PreferenceUtils2.getString("praise_login_info", "") + "\n";
            info += "mybottomtab_session: " + PreferenceUtils2.getInt("mybottomtab_session", 0) + "\n";
            info += "mybottomtab_day_display: " + PreferenceUtils2.getInt("mybottomtab_day_display", 0) + "\n";
            hkSelf.setText(info);
            hkSelf.setVisibility(View.VISIBLE);
        } else if (handleStr.equals("haokandebug")) {
            // Flips the switch and toasts the new state. If it was open it is now closed, and the
            // "closed" toast shows.
            boolean open = DebugSwitch.getInstance().isOpen();
            DebugSwitch.getInstance().setOpen(!open);
            if (open) {
                MToast.showToastMessage("视频策略信息调试模式已关闭！");
            } else {
                MToast.showToastMessage("视频策略信息调试模式已开启！");
            }
        } else if (handleStr.equals("gethutonglogin")) {
            hkSelf.setVisibility(View.VISIBLE);
            // The shared-account flag is always shown.
            String info = "hutong enable:" + PopupManager.getInstance().hasV2ShareAccounts() + "\n";
            ShareStorage.StorageModel model = PopupManager.getInstance().getFirstV2ShareModel();
            // App and display name are added only when a first shared-account model exists.
            if (model != null) {
                info += "app :" + model.app + "\n";
                info += "displayname :" + model.displayname;
            }
            hkSelf.setText(info);

        } else if (handleStr.startsWith("gethtpushuid")) {
            // Stored id, shown and copyable only when non-empty.
            final String pushUid = BaseSharedPrefs.getString("huitui_push_uid", "");
            if (!TextUtils.isEmpty(pushUid)) {
                hkSelf.setVisibility(View.VISIBLE);
                hkSelf.setText("Techain.PushUid:\n" + pushUid);
                hkSelf.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        copyToClipboard(mContext, pushUid);
                        showToastMessage("已复制到剪切板！");
                        return false;
                    }
                });
            }
        }

        // An unknown command ends here with nothing shown.
        return;
    }

    public static void copyToClipboard(Context context, String text) {
        // Null or empty text is skipped, so the clipboard keeps its old content.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Plain-text clip with an empty label, set as the primary clip.
        ClipData data = ClipData.newPlainText("", text);
        cm.setPrimaryClip(data);
    }

    public void setSids(Context context, String sids) {
        // Returns silently, without a toast, when there is no context or no network.
        if (context == null || !NetworkMonitor.getInstance().isNetworkAvailable()) {
            return;
        }
        LogUtils.info(TAG, "---- sids : " + sids);
        HashMap<String, String> map = new HashMap<String, String>();
        // Unlike doSend, this builds the map directly instead of through ApiParams.buildParams,
        // and sids goes into the data string as given.
        String data = "method=get&sids=" + sids;
        map.put("data", data);
        LogUtils.info(TAG, "---- requestSids : " + data);
        HttpPoolManager.get(ApiConstant.getApiBase("util/setsids"), map, new JsonListener() {
            @Override
            public void onLoad(JSONObject jsonObject) {
                LogUtils.info(TAG, "---- onLoad : " + jsonObject);
                if (jsonObject == null) {
                    return;
                }
                try {
                    // Reads the result from a nested object keyed "util/setsids". If that key is
                    // missing, no toast is shown. A JSON error, such as a missing "status", ends
                    // in the empty catch.
                    if (jsonObject.has("util/setsids")) {
                        JSONObject top = jsonObject.getJSONObject("util/setsids");
                        int status = top.getInt("status");
                        if (status == 0) {
                            showToastMessage("Sids设置成功");
                        } else {
                            showToastMessage("Sids设置失败");
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailed(String reason) {
                // A failed request is only logged, and the user sees no message.
                LogUtils.info(TAG, "---- onFailed : " + reason);
            }
        });
    }

    /**
     * Returns the inherited page field as it stands.
     */
    public String getPageTab() {
        return mPageTab;
    }

    public String getPageTag() {
        return mPageTag;
    }

    public String getPageEntry() {
        return mPageEntry;
    }

    @Override
    public void setPageFrom(String tab, String tag, String entry) {
        mPageEntry = tab;
        if (mPageEntry == null) {
            mPageEntry = "";
        }
    }
}
