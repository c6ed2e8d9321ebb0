// Stand-in for the maker's sign-in SDK (sapi2): holds the signed-in account of this install in the
// app's preferences. Signing in happens through PassportSDK; no server is asked.
package com.baidu.sapi2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.sapi2.share.ShareStorage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class SapiAccountManager {
    private static final String PREFS = "sapi_standin";
    private static final String KEY_SESSION = "session";
    private static final String KEY_UID = "uid";
    private static final SapiAccountManager INSTANCE = new SapiAccountManager();

    private SapiConfiguration configuration;
    private final SapiAccountService accountService = new SapiAccountService();
    private SapiAccount session;
    private boolean sessionRead;

    public static SapiAccountManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(SapiConfiguration configuration) {
        this.configuration = configuration;
        sessionRead = false;
    }

    public synchronized SapiConfiguration getSapiConfiguration() {
        if (configuration == null) {
            configuration = new SapiConfiguration();
        }
        return configuration;
    }

    /**
     * The SDK's own spelling of getSapiConfiguration.
     */
    public SapiConfiguration getConfignation() {
        return getSapiConfiguration();
    }

    public SapiAccountService getAccountService() {
        return accountService;
    }

    public synchronized SapiAccount getSession() {
        if (!sessionRead) {
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                String stored = prefs.getString(KEY_SESSION, null);
                if (!TextUtils.isEmpty(stored)) {
                    try {
                        session = SapiAccount.fromJSONObject(new JSONObject(stored));
                    } catch (JSONException e) {
                        session = null;
                    }
                }
                sessionRead = true;
            }
        }
        return session;
    }

    public synchronized boolean isLogin() {
        SapiAccount account = getSession();
        return account != null && !TextUtils.isEmpty(account.bduss);
    }

    /**
     * Makes account the session and stores it.
     */
    public synchronized void validate(SapiAccount account) {
        session = account;
        sessionRead = true;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_SESSION, account == null ? null : account.toJSONObject().toString()).apply();
        }
    }

    public synchronized void logout() {
        validate(null);
    }

    /**
     * No other app on this device shares its account, so the list is empty.
     */
    public List<ShareStorage.StorageModel> getV2ShareModelList() {
        return new ArrayList<>();
    }

    /**
     * Makes the account that a sign-in gives: the install's own uid (made once and kept), a new
     * bduss each time, and the given name or one made from the uid.
     */
    synchronized SapiAccount newAccount(String name) {
        SharedPreferences prefs = prefs();
        String uid = prefs == null ? null : prefs.getString(KEY_UID, null);
        if (TextUtils.isEmpty(uid)) {
            uid = String.valueOf(1000000000L + (long) (new Random().nextDouble() * 8999999999L));
            if (prefs != null) {
                prefs.edit().putString(KEY_UID, uid).apply();
            }
        }
        SapiAccount account = new SapiAccount();
        account.uid = uid;
        account.bduss = UUID.randomUUID().toString().replace("-", "");
        account.ptoken = UUID.randomUUID().toString().replace("-", "");
        account.stoken = account.ptoken;
        account.username = TextUtils.isEmpty(name) ? "user" + uid.substring(uid.length() - 4) : name;
        account.displayname = account.username;
        return account;
    }

    private SharedPreferences prefs() {
        Context context = configuration == null ? null : configuration.context;
        if (context == null) {
            context = PassportSDK.appContext;
        }
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
