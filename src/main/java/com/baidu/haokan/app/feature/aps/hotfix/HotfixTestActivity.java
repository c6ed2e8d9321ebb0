/*
 * Debug screen for hotfix patches: it shows whether debug logging is on, lets the user store a
 * patch host in Preference, and installs patch.apk from a titanpatch folder on external storage
 * through PatchManager, then shows and reports the result. onCreate sets the layout, wires the
 * back, install and set-host handlers through initView, and then asks for storage write
 * permission.
 */
package com.baidu.haokan.app.feature.aps.hotfix;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.app.feature.aps.ApsUtils;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.rm.utils.LogUtils;
import com.baidu.titan.sdk.loader.LoaderManager;
import com.baidu.titan.sdk.pm.PatchManager;
import com.lorvidor.elvetor.R;

import java.io.File;

public class HotfixTestActivity extends BaseSwipeActivity {

    public TextView mDebugValue;
    public Button mInstallPatch;
    public TextView mInstallResult;
    public HkTitleBar mTitleBar;
    public EditText mApsHost;
    public Button mSetHost;

    /**
     * Preset in the host field and stored whenever the field is left empty.
     */
    private static final String DEFAULT_HOST = "http://testhost01.example:8230";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotfix_test);

        initView();

        requestPermission();

    }

    private void initView() {
        mDebugValue = findViewById(R.id.debug_value);
        mInstallPatch = findViewById(R.id.do_install);
        mInstallResult = findViewById(R.id.install_result);
        mApsHost = findViewById(R.id.aps_host);
        mTitleBar = findViewById(R.id.titlebar);
        mSetHost = findViewById(R.id.set_host);

        mDebugValue.setText("is Debug evn : " + LogUtils.sDebug);

        mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        mTitleBar.setTitleText("热修复调试");
        mApsHost.setText(DEFAULT_HOST);
        mTitleBar.setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mInstallPatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doInstall();
            }
        });

        mSetHost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field stores the default host instead of an empty value, so this
                // handler never clears the preference.
                String newHost = mApsHost.getText().toString();
                if (TextUtils.isEmpty(newHost)) {
                    Preference.setHotfixApsHost(DEFAULT_HOST);
                    MToast.showToastMessage("default address is："+"testhost01");
                } else {
                    Preference.setHotfixApsHost(newHost);
                    MToast.showToastMessage("Successful address setting");
                }
            }
        });
    }

    private void requestPermission() {
        // Write permission is requested only on API 23 and later when not yet granted; doInstall
        // does not check the permission itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    private void doInstall() {
        // Stops quietly if external storage is not mounted; otherwise it hashes the file first so
        // the SHA-256 can go into the install report, then installs by file URI only when Titan is
        // ready.
        File safeFile = null, titanDir = null;
        String sdcardPath = null;
        sdcardPath = getSDPath();
        if (TextUtils.isEmpty(sdcardPath)) {
            return ;
        }
        titanDir = new File(sdcardPath, "titanpatch");
        safeFile = new File(titanDir, "patch.apk");
        // The hash is taken whether or not the file exists or Titan is ready.
        String patchSha = HotfixInstaller.calculateFileSha256(safeFile.getAbsolutePath());
        if (ApsUtils.isTitanReady(mContext)) {
            /*URI install*/
            PatchManager.getInstance().installPatch(Uri.fromFile(safeFile), null, new PatchManager.PatchInstallObserver() {
                @Override
                public void onPatchInstalled(int result, Bundle extras) {
                    String installStatus = "";
                    // Result 0 means success, 1 already installed, and any other code failure; the
                    // raw code is also sent as the install report value.
                    switch (result) {
                        case 0:
                            installStatus = "Patch Install Success";
                            break;
                        case 1:
                            installStatus = "Patch Install Already installed";
                            break;
                        default:
                            installStatus = "Patch Install failed";
                    }
                    HotfixReporter.reportInstall(result, LoaderManager.getInstance().getCurrentApkId(), patchSha, null, "hotfix");
                    StringBuilder builder = new StringBuilder();
                    // The result text is a millisecond timestamp, the status line and the raw
                    // code, so result 1 puts "Patch Install Already installed" on the second line.
                    builder.append(System.currentTimeMillis() + "\n");
                    builder.append(installStatus + "\n");
                    builder.append("result is : " + result);
                    Log.i("haokan-hotfix", builder.toString());
                    if (mInstallPatch != null) {
                        mInstallResult.setText(builder.toString());
                    }
                }
            });
        }

    }


    /**
     * 去SD卡目录
     */
    public String getSDPath() {
        File sdDir = null;
        // Returns the external storage root only when its state is MEDIA_MOUNTED, else null, which
        // doInstall treats as nothing to do.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
            return sdDir.toString();
        } else {
            return null;
        }

    }

    public static void startHotfixTestActivity(Context context) {
        Intent intent = new Intent(context, HotfixTestActivity.class);
        // A null context is skipped, so the call does nothing instead of throwing.
        if (context != null) {
            context.startActivity(intent);
        }
    }
}
