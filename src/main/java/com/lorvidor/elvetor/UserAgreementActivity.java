/*
 * Shows a web page under a title bar. A caller starts it through start with a URL and a title,
 * onCreate inflates the layout and loads both into the views, and onDestroy hands the WebView to
 * the recycler.
 */
package com.lorvidor.elvetor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.lorvidor.elvetor.commonlib.WebViewRecycler;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.widget.TitleBar;

public class UserAgreementActivity extends BaseActivity {

    private WebView webView;
    private TitleBar titleBar;

    /**
     * The URL goes under "data" and the title under "title", which are the keys loadContent reads
     * back.
     */
    public static void start(Context context, String url ,String title){
        Intent intent = new Intent(context,UserAgreementActivity.class);
        intent.putExtra("data",url);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent(true);
        setContentView(R.layout.activity_user_agreement);
        initViews();
        loadContent();
    }

    private void initViews(){
        titleBar  = findViewById(R.id.title_bar);
        webView = findViewById(R.id.web_view);
    }

    public void backOff(View v) {
        finish();
    }

    private void loadContent(){
        String data = getIntent().getStringExtra("data");
        String title = getIntent().getStringExtra("title");
        // The title is set only together with a URL, so an intent without "data" leaves both the
        // page and the title unset.
        if (data!=null){
            webView.loadUrl(data);
            titleBar.setTitle(title);
        }
    }


    @Override
    protected void onDestroy() {
        // The WebView is released before super.onDestroy and the field is then cleared, so the
        // finished activity keeps no reference to it.
        WebViewRecycler.release(webView);
        webView = null;
        super.onDestroy();
    }
}
