package com.baidu.haokan.debugtools;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.nps.main.install.IInstallCallback;
import com.baidu.nps.pm.manager.NPSPackageManager;
import com.lorvidor.elvetor.R;

/**
 * Demo for the NPS plugin framework: installs the demo plugin bundle
 * when the center button is pressed and the bundle is not yet installed.
 */

public class NpsDemoActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String PLUGIN_IMPL_CLASS = "com.baidu.nps.demo.plugin.InvokeImpl";
    public static final String PLUGIN_PKG_NAME = "com.baidu.nps.demo.plugin";

    public Button centerBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_npsdemo);
        centerBtn = (Button) findViewById(R.id.center_btn);
        centerBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.center_btn) {
            invokePlugin();
        }

    }


    /**
     * Does nothing when the bundle is already installed; while the status is still not 43, every
     * press calls installBundle again.
     */
    private void invokePlugin() {

        // 43 is the bundle status for an installed, valid bundle
        if (NPSPackageManager.getInstance().getBundleStatus(PLUGIN_PKG_NAME) != 43) {
            // Both callbacks are empty, so install progress and the final status are dropped and
            // nothing on screen shows the outcome.
            IInstallCallback cb = new IInstallCallback() {
                @Override
                public void onProgress(long current, long total) {
                }

                @Override
                public void onResult(int status, String message) {
                }
            };

            NPSPackageManager.getInstance().installBundle(PLUGIN_PKG_NAME, cb);
            return;
        }
    }

}
