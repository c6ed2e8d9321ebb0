/*
 * Settings screen where the user chooses one of three continuous autoplay modes: always on, Wi-Fi
 * only, or always off. The chosen mode lives in Preference. It is read back on every resume to
 * show the matching indicator image. Each tap on a row saves the new mode, sends an "openautoplay"
 * click log with the mode in a "type" parameter, and moves the indicator at once.
 */
package com.baidu.haokan.newhaokan.view.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.haokan.Application;
import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class ContinualAutoPlayActivity extends BaseSwipeActivity implements View.OnClickListener {
    /**
     * These three values are what Preference stores; any other stored value leaves all three
     * indicators hidden.
     */
    public static final int TYPE_ONLY_WIFI = 1;
    public static final int TYPE_ALWAYS_OPEN = 2;
    public static final int TYPE_ALWAYS_CLOSE = 3;
    public HkTitleBar mTitleBar;
    public ImageView ivAlwaysOpen;
    public ImageView ivOnlyWifi;
    public ImageView ivAlwaysClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continual_autoplay);
        // mPageTab is inherited, and this "set" value is the page argument of every click log sent
        // from onClick.
        mPageTab = "set";
    }

    @Override
    public void onFindView() {
        super.onFindView();
        mTitleBar = findViewById(R.id.continual_autoplay_titlebar);
        mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        mTitleBar.setTitleText(Application.get().getResources().getString(R.string.autoplay));
        ivAlwaysOpen = findViewById(R.id.iv_continual_autoplay_always_open);
        ivOnlyWifi = findViewById(R.id.iv_continual_autoplay_only_wifi);
        ivAlwaysClose = findViewById(R.id.iv_continual_autoplay_always_close);
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        mTitleBar.setLeftBackClickListener(this);
        findViewById(R.id.cl_continual_autoplay_always_open).setOnClickListener(this);
        findViewById(R.id.cl_continual_autoplay_only_wifi).setOnClickListener(this);
        findViewById(R.id.cl_continual_autoplay_always_close).setOnClickListener(this);
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the stored mode here rather than in onCreate refreshes the indicator whenever
        // the screen comes back to the foreground.
        showCurrentSelectedTyepe(Preference.getContinualAutoplayType());
    }

    /**
     * At most one indicator is visible. For example, type 1 shows only ivOnlyWifi and hides the
     * other two, while an unknown type such as 0 hides all of them.
     */
    private void showCurrentSelectedTyepe(int type){
        ivAlwaysOpen.setVisibility(type == TYPE_ALWAYS_OPEN ? View.VISIBLE : View.GONE);
        ivOnlyWifi.setVisibility(type == TYPE_ONLY_WIFI ? View.VISIBLE : View.GONE);
        ivAlwaysClose.setVisibility(type == TYPE_ALWAYS_CLOSE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // A fresh parameter list is built for each click; the back case never fills or sends it.
        List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
        switch (v.getId()){
            // This is the title bar's left image id, which reaches this handler through
            // setLeftBackClickListener in onBindListener.
            case R.id.hk_titlebar_left_image:
                finish();
                break;
            case R.id.cl_continual_autoplay_always_open:
                // Each option saves first, then logs, then updates the indicators, so the screen
                // shows the value just stored without waiting for onResume.
                Preference.setContinualAutoplayType(TYPE_ALWAYS_OPEN);
                params.add(new AbstractMap.SimpleEntry<String, String>("type", "always_open"));
                KPILog.sendClickLog("openautoplay", "", mPageTab, "", params);
                showCurrentSelectedTyepe(TYPE_ALWAYS_OPEN);
                break;
            case R.id.cl_continual_autoplay_only_wifi:
                Preference.setContinualAutoplayType(TYPE_ONLY_WIFI);
                params.add(new AbstractMap.SimpleEntry<String, String>("type", "only_wifi_open"));
                KPILog.sendClickLog("openautoplay", "", mPageTab, "", params);
                showCurrentSelectedTyepe(TYPE_ONLY_WIFI);
                break;
            case R.id.cl_continual_autoplay_always_close:
                Preference.setContinualAutoplayType(TYPE_ALWAYS_CLOSE);
                params.add(new AbstractMap.SimpleEntry<String, String>("type", "always_close"));
                KPILog.sendClickLog("openautoplay", "", mPageTab, "", params);
                showCurrentSelectedTyepe(TYPE_ALWAYS_CLOSE);
                break;
        }
    }
}
