/*
 * Hosts a SapiWebView login page with a spinner above it for picking a login environment, which is
 * stored in preferences under passportIndex. setupViews restores the stored choice, wires the
 * spinner, and sets finish and authorization callbacks on the web view before calling loadLogin. A
 * successful login sets RESULT_OK and closes the screen; a failed login shows a toast and closes
 * it.
 */
package com.baidu.message.im.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.message.R;
import com.baidu.message.im.util.prefs.PreferenceKeys;
import com.baidu.message.im.util.prefs.PreferenceUtils2;
import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;

/**
 *
 * Login 相关页面
 *
 *
 */
public class LoginActivity extends BaseActivity {
    public static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * These three product-line values go to setProductLineInfo in the order line, version, token.
     */
    public static final String PRODUCT_VERSION = "YOUR_APP_ID";
    public static final String PRODUCT_LINE = "YOUR_PRODUCT_LINE";
    public static final String PRODUCT_LINE_TOKEN = "YOUR_PRODUCT_LINE_TOKEN";
    // 皮肤
    public static final String SKIN_CSS_URL = "file:///android_asset/sapi_theme/style.css";

    public Spinner environmentSpinner;
    public ArrayAdapter<String> environmentAdapter;
    /**
     * Spinner labels; the selected position doubles as the index saved in preferences.
     */
    public final String[] environmentNames = new String[]{"Online",
            "RD", "QA"};
    public int environmentIndex = 0;

    public SapiWebView sapiWebView;

    public AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Writes the preference only when the position actually changes, so reselecting the
            // same entry does no write.
            if (position != environmentIndex) {
                environmentIndex = position;
                PreferenceUtils2.putInt2(LoginActivity.this, PreferenceKeys.passportIndex, environmentIndex);
            }
            // Builds a configuration with CHOICE share strategy, the asset skin and debug on; the
            // runtime environment set here is DOMAIN_ONLINE whatever index is selected.
            SapiConfiguration.Builder builder = new SapiConfiguration.Builder(
                    getApplicationContext())
                    .initialShareStrategy(LoginShareStrategy.CHOICE)
                    .setProductLineInfo(PRODUCT_LINE, PRODUCT_VERSION, PRODUCT_LINE_TOKEN)
                    .skin("file:///android_asset/sapi_theme/style.css")
                    .debug(true);
            builder.setRuntimeEnvironment(Domain.DOMAIN_ONLINE);
            // environmentIndex comes from a spinner position, so it stays within 0–2 for this
            // three-entry array.
            Log.i(TAG, "environment:" + environmentNames[environmentIndex]);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_layout_sapi_webview);
        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setupViews() {
        // Spinner Drop down elements
        environmentAdapter = getAdapter();
        environmentSpinner = (Spinner) findViewById(R.id.login_spinner);
        environmentSpinner.setAdapter(environmentAdapter);
        // Restores the saved index, defaulting to 0 (Online), before the listener is attached.
        environmentIndex = PreferenceUtils2.getInt2(this, PreferenceKeys.passportIndex, 0);
        environmentSpinner.setSelection(environmentIndex, true);
        environmentSpinner.setOnItemSelectedListener(itemSelectedListener);

        sapiWebView = (SapiWebView) findViewById(R.id.sapi_webview);

        sapiWebView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
            @Override
            public void onFinish() {
                finish();
            }
        });

        sapiWebView.setAuthorizationListener(new AuthorizationListener() {
            @Override
            public void onSuccess() {
                MToast.showToastMessage("登录成功", Toast.LENGTH_SHORT);
                // RESULT_OK tells the caller that login succeeded; the failure path finishes
                // without setting a result, which leaves the platform default RESULT_CANCELED.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(int i, String s) {
                MToast.showToastMessage("登录失败", Toast.LENGTH_SHORT);
                finish();
            }
        });

        // Called after both callbacks are registered, so finish and authorization events from the
        // page are handled.
        sapiWebView.loadLogin();
    }

    /**
     * Wraps environmentNames with the platform's standard spinner item and drop-down layouts.
     */
    public ArrayAdapter<String> getAdapter() {
        ArrayAdapter<String> adp = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, environmentNames);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adp;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
