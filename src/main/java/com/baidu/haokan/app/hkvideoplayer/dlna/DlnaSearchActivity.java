package com.baidu.haokan.app.hkvideoplayer.dlna;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.cyberplayer.sdk.dlna.DlnaProvider;

/**
 * The page that looks for the TVs (DLNA renderers) on the network to cast the video (the extra
 * "url") to. It searches while it shows; a found device starts the casting of the video.
 */
public class DlnaSearchActivity extends Activity {

    public String url;
    public String from;
    public TextView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        from = getIntent().getStringExtra("from");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        stateView = new TextView(this);
        stateView.setText(android.R.string.search_go);
        root.addView(stateView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DlnaPlayer.getInstance().refreshDevices(new DlnaProvider.DlnaSearchListener() {
        });
    }
}
