/*
 * Edits one JSON value in a web page loaded into a WebView and returns the edited text to the
 * caller. The input arrives in the jsonStr extra and is kept in jsonOriginal; a missing or empty
 * value closes the screen. On confirm the page's getJSON() is evaluated and its result is unquoted
 * by cleanJson. RESULT_OK with the new jsonStr is set only when the text differs from the
 * original, and the screen finishes either way.
 */
package com.lorvidor.elvetor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.drawable.DrawableBuilder;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;

public class CloudEditJsonActivity extends BaseActivity {

    private static final String URL_FORMAT = "";
    private WebView webView;
    private Button confirmButton;
    private Drawable enabledBackground;
    private String jsonOriginal;

    public static void start(AppCompatActivity context, String jsonStr) {
        Intent intent = new Intent(context, CloudEditJsonActivity.class);
        intent.putExtra("jsonStr", jsonStr);
        // Request code 257 is what CloudControlActivity matches as RESULT_EDIT_CLOUD.
        context.startActivityForResult(intent, 257);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_edit_json);
        setStatusBarTransparent(true);
        enabledBackground = new DrawableBuilder().cornerRadius(20.0F).solidColor(R.color.weiba_common_color).build(true);

        webView = (WebView) findViewById(R.id.wv_json_editor);
        // JavaScript is required because the editor runs in the page and requestJson calls
        // getJSON() in it.
        webView.getSettings().setJavaScriptEnabled(true);

        confirmButton = (Button) findViewById(R.id.btn_confirm_edit);
        confirmButton.setBackground(enabledBackground);
        findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadJson();
    }

    private void loadJson() {
        Intent intent = getIntent();
        if (intent == null || !intent.hasExtra("jsonStr")) {
            ToastUtil.show("");
            finish();
            return;
        }
        String origin = intent.getStringExtra("jsonStr");
        if (TextUtils.isEmpty(origin)) {
            ToastUtil.show("");
            finish();
            return;
        }

        // Stored before loading so requestJson can detect an unchanged result.
        jsonOriginal = origin;
        webView.loadUrl(String.format(URL_FORMAT, "http://203.0.113.10/json-editor/?json=", origin));
    }

    /**
     * evaluateJavascript exists from API 19, so confirmChange calls this only at KITKAT or later
     * and does nothing below that.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void requestJson(WebView webView) {
        // The callback receives the result serialised as JSON on the main thread, so a string
        // comes back quoted and escaped.
        webView.evaluateJavascript("getJSON()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                String cleanJson = cleanJson(s);
                // When nothing changed no result is set, so the caller gets RESULT_CANCELED.
                if (cleanJson.equals(jsonOriginal)) {
                    ToastUtil.showWithStyle("", ToastUtil.STYLE_DEFAULT);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("jsonStr", cleanJson);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
            }
        });
    }

    /**
     * Drops every backslash, then one leading and one trailing double quote: the literal
     * "{\"a\":1}" becomes {"a":1}.
     */
    private String cleanJson(String json) {
        String cleaned = json.replaceAll("\\\\", "");

        if (!TextUtils.isEmpty(cleaned)) {
            if (cleaned.startsWith("\"")) {
                cleaned = cleaned.replaceFirst("\"", "");
            }
            if (cleaned.endsWith("\"")) {
                cleaned = cleaned.substring(0, cleaned.lastIndexOf("\""));
            }
        }
        return cleaned;
    }

    public void confirmChange(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            requestJson(webView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        jsonOriginal = "";
    };

}
