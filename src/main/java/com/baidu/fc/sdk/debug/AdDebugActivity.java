/*
 * Debug screen that lists switches for the static DebugFlags in a vertical RecyclerView. Each row
 * model holds a title, the flag's current value and a listener. The listener flips the flag and
 * returns whether the row should show the change. The overlay row first checks that the app may
 * draw over other apps, then flips its flag and asks the AdDebugOverlay singleton to update the
 * floating panel.
 */
package com.baidu.fc.sdk.debug;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.res.R;

import java.util.ArrayList;

public class AdDebugActivity extends AppCompatActivity {

    public ArrayList<AdDebugModel> mAdDebugModels = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_debug);
        init();
    }

    private void init() {
        RecyclerView rcv = findViewById(R.id.rcv_debug);
        AdDebugAdapter adapter = new AdDebugAdapter();
        rcv.setLayoutManager(new LinearLayoutManager(this));
        // Models are built before setData so the adapter receives the filled list.
        initData();
        adapter.setData(mAdDebugModels);
        rcv.setAdapter(adapter);
    }

    private void initData() {
        // Each model copies the flag's value when it is created, so a row shows the state as it
        // was when this screen opened.
        mAdDebugModels.add(new AdDebugModel("点击计费Toast+热力图提示", DebugFlags.showToastCost, new AdDebugModel.ClickListener() {
            @Override
            public boolean onClick() {
                DebugFlags.showToastCost = !DebugFlags.showToastCost;
                return true;
            }
        }));

        mAdDebugModels.add(new AdDebugModel("关闭新用户策略", DebugFlags.disableNewUserStrategy, new AdDebugModel.ClickListener() {
            @Override
            public boolean onClick() {
                DebugFlags.disableNewUserStrategy = !DebugFlags.disableNewUserStrategy;
                return true;
            }
        }));

        mAdDebugModels.add(new AdDebugModel("打开N插1面板", DebugFlags.showNPanel, new AdDebugModel.ClickListener() {
            @Override
            public boolean onClick() {
                DebugFlags.showNPanel = !DebugFlags.showNPanel;
                return true;
            }
        }));

        mAdDebugModels.add(new AdDebugModel("打开Als打点面板", DebugFlags.showAlsPanel, new AdDebugModel.ClickListener() {
            @Override
            public boolean onClick() {
                // From Android 6.0, overlay windows need the draw-over-other-apps permission.
                // Without it, the system settings page for this package opens and the flag stays
                // unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(AdDebugActivity.this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                    Toast.makeText(AdDebugActivity.this, "需要悬浮窗权限，请打开允许显示在其他应用的上层", Toast.LENGTH_LONG).show();
                    // Returning false tells the row not to flip its checked state.
                    return false;
                }

                DebugFlags.showAlsPanel = !DebugFlags.showAlsPanel;
                // show reads the new flag value. When the flag is now on, the panel is created or
                // made visible; when it is off, the panel and hint are hidden.
                AdDebugOverlay.getInstance().show(AdDebugActivity.this);
                return true;
            }
        }));
    }
}
