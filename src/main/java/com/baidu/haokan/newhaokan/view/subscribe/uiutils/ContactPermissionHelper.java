/*
 * Runs the contacts flow of the subscribe screen: login, then read access to contacts, with
 * progress reported through ContactPermissionCallback. If the user is not logged in, SMS login
 * runs first and LoginSuccessListener re-enters checkContactPermission. On older systems without
 * access, a dialog offers app settings, and the static hasOpenedSettings flag records whether they
 * were opened. fetchContacts passes its outcome back through ContactsFetchCallback.
 */
package com.baidu.haokan.newhaokan.view.subscribe.uiutils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.rm.utils.PermissionUtils;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.contacts.dto.GetContactsDTO;
import com.baidu.sapi2.contacts.result.GetContactsResult;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContactPermissionHelper {

    /**
     * onLoginSuccess fires only when login was needed. The last two methods are reached only
     * through fetchContacts.
     */
    public interface ContactPermissionCallback {
        void onLoginSuccess();
        void onPermissionGranted();
        void onContactsLoaded(GetContactsResult getContactsResult);
        void onContactsFailed(GetContactsResult getContactsResult);
    }

    /**
     * Reset when the permission dialog appears and set once settings are launched from it, so it
     * tells whether settings were opened after the latest dialog.
     */
    public static boolean hasOpenedSettings = false;

    public static void checkLoginAndRequestPermission(Activity activity, ContactPermissionCallback callback, String source) {
        if (!UserEntity.get().isLogin()) {
            LoginManager.openSMSLogin(activity, new LoginSuccessListener(callback, activity, source));
        } else {
            checkContactPermission(activity, callback);
        }
    }

    /**
     * Above API level 23, a missing permission is requested with code 105, and the answer arrives
     * in the activity's permission result, not here. At level 23 and below, the data probe decides
     * instead.
     */
    public static void checkContactPermission(Activity activity, ContactPermissionCallback callback) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (!PermissionUtils.hasPermission(activity, "android.permission.READ_CONTACTS")) {
                PermissionUtils.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS"}, 105);
            } else if (callback != null) {
                callback.onPermissionGranted();
            }
        } else if (hasContactData()) {
            if (callback != null) {
                callback.onPermissionGranted();
            }
        } else {
            // Stored before the dialog so hasContactsAccess reports no access on these older
            // systems.
            Preference.setContactPermission(false);
            showPermissionDialog(activity);
        }
    }

    public static void showPermissionDialog(Activity activity) {
        hasOpenedSettings = false;
        DialogUtils.showConfirmDialog(
                activity,
                activity.getString(R.string.request_permission_title),
                activity.getString(R.string.request_permission_content_contact),
                activity.getString(R.string.request_permission_ok),
                activity.getString(com.baidu.spswitch.R.string.cancel),
                new OpenSettingsClickListener(activity),
                new NoPermissionClickListener(activity)
        );
    }

    public static void sendAuthorizationSuccessLog() {
        KPILog.sendMessageTagClickLog("authorization_suc", "address_list_authorization", "subscribe", "index");
    }

    /**
     * Older systems rely on the flag last written by hasContactData or checkContactPermission.
     */
    public static boolean hasContactsAccess(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return PermissionUtils.hasPermission(context, "android.permission.READ_CONTACTS");
        }
        return Preference.getContactPermission();
    }

    // Queries phone numbers to find out whether the contacts can be read.
    public static boolean hasContactData() {
        Cursor cursor = null;
        try {
            // Any exception from the query or cursor lands in the catch below and yields false.
            cursor = Application.get().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            // An empty result still counts as readable, since the query itself succeeded.
            if (cursor.getCount() <= 0 || !cursor.moveToFirst()) {
                Preference.setContactPermission(true);
                if (cursor != null) {
                    cursor.close();
                }
                return true;
            }
            // Returns true at the first row whose number column holds text. If every row is empty,
            // it returns false without storing anything.
            do {
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("data1")))) {
                    Preference.setContactPermission(true);
                    if (cursor == null) {
                        return true;
                    }
                    cursor.close();
                    return true;
                }
            } while (cursor.moveToNext());
            if (cursor == null) {
                return false;
            }
            cursor.close();
            return false;
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * A stored value of {"can_show_contacts":1} gives true. A 0, a missing key, an empty string or
     * malformed JSON gives false.
     */
    public static boolean canShowContacts() {
        try {
            String jsonStr = Preference.getContactCloudControl();
            if (TextUtils.isEmpty(jsonStr) || new JSONObject(jsonStr).optInt("can_show_contacts") != 1) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isReadContactsGranted(Context context) {
        return PermissionUtils.hasPermission(context, "android.permission.READ_CONTACTS");
    }

    /**
     * The outcome reaches the given callback only through ContactsFetchCallback.
     */
    public static void fetchContacts(ContactPermissionCallback callback) {
        GetContactsDTO dto = new GetContactsDTO();
        dto.isUploadAllContactsData = true;
        SapiAccountManager.getInstance().getAccountService().getContacts(new ContactsFetchCallback(callback), dto);
    }

    public static void setHtmlTextWithLinks(Context context, String html, TextView textView) {
        // Literal backslash-n pairs become line breaks, and each run of four spaces becomes one
        // ideographic space before parsing. For example, a\nb shows on two lines.
        Spanned spanned = Html.fromHtml(html.replace("\\n", "<br>").replace("    ", "\u3000"));
        textView.setText(spanned);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        Spannable sp = (Spannable) text;
        URLSpan[] spans = sp.getSpans(0, text.length(), URLSpan.class);
        SpannableStringBuilder ssb = new SpannableStringBuilder(spanned);
        // Every span is cleared, so any other HTML formatting is dropped along with the links.
        ssb.clearSpans();
        for (URLSpan span : spans) {
            int flags = ssb.getSpanFlags(span);
            // Each link becomes a ContactLinkSpan with the same URL and range, so taps open the
            // in-app web view.
            ssb.setSpan(new ContactLinkSpan(context, span.getURL(), context, span.getURL()), sp.getSpanStart(span), sp.getSpanEnd(span), flags);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#6C8BB4")), sp.getSpanStart(span), sp.getSpanEnd(span), flags);
            ssb.removeSpan(span);
        }
        textView.setText(ssb);
        // The transparent highlight hides the tint a tap would otherwise draw.
        textView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
    }

    public static void sendLoginSuccessLog(String source) {
        List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
        ext.add(new AbstractMap.SimpleEntry<>("type", "nohutong"));
        KPILog.sendClickLog("login_suc", null, null, null, source, null, null, ext);
    }
}
