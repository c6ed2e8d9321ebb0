/*
 * Shows a permission panel for camera, microphone and storage, requests what is missing, and
 * closes by telling AuthorityManager's static callbacks whether it succeeded. onCreate reads the
 * caller's tab, tag and location extras, which every analytics report carries, uses up the stored
 * first-show flag and reports the panel display. onResume and each permission result refresh the
 * grant flags, redraw the buttons and finish once enough is granted. After a single-permission
 * click all three grants are needed, but after the one-key click camera and microphone are enough.
 * When a denied permission can no longer prompt, the user is sent to the system settings instead.
 */
package com.baidu.minivideo.app.authority;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.baidu.rm.utils.PreferenceUtils;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.minivideo.app.AuthorityClickListener;
import com.baidu.minivideo.handler.ImageSizeParser;
import com.baidu.minivideo.third.capture.PermissionSettingUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 权限申请页面：申请拍摄、录音和相册权限，结果通过 AuthorityManager 分发给回调
 */
public class UgcAuthorityActivity extends Activity implements AuthorityClickListener {

    public static final String KEY_CAMERA_PERMISSION_CONFIG = "camera_permission_config";
    public AuthorityManager mAuthorityManager;
    public AuthorityView mAuthorityView;

    /**
     * Latest hints from the refreshAuthority*Hint methods; false means the system has no rationale
     * to show for that permission right now.
     */
    public boolean mCameraPermissionHint = true;
    public boolean mAudioPermissionHint = true;
    public boolean mAlbumPermissionHint = true;

    /**
     * True after the one-key button and false after any single-permission button. It decides
     * whether camera plus microphone or all three grants are needed to finish, and it labels
     * reports "one_touch". It starts false, so the first onResume needs all three.
     */
    public boolean isOnKeyAuthority;
    public String mImageUrl;
    public float mImageWH;

    /**
     * Copies of the hints taken just before a request. The result handler compares them with fresh
     * hints to tell a first denial from one that can no longer prompt.
     */
    public boolean preRequestCameraHint = true;
    public boolean preRequestAudioHint = true;
    public boolean preRequestAlbumHint = true;

    /**
     * True only on the very first creation across launches, because onCreate clears the stored
     * flag right after reading it. Reports use it to choose "init" or "second".
     */
    public boolean isFirstShowAuthorityView;

    public String preTab;
    public String preTag;
    public String preLoc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getIntentInfo();
        mAuthorityManager = new AuthorityManager();
        setContentView(R.layout.authority_layout);
        mAuthorityView = findViewById(R.id.authority_layout_view);
        mAuthorityView.setVisibility(View.GONE);
        mAuthorityView.setAuthorityClickListener(this);

        isFirstShowAuthorityView = AuthorityPrefs.getKeyFirstShow();
        AuthorityPrefs.setKeyFirstShow(false);

        // Must follow the first-show read, because the display report's type depends on it.
        doAuthorityShow();
        getPermissionConfig();
    }

    @Override
    public void onResume() {
        super.onResume();

        AuthorityManager.log("--onResume--");
        // Grants may have changed while the activity was in the background, for example in system
        // settings, so they are re-read before redrawing and deciding to finish.
        mAuthorityManager.refreshPermissions();
        showAuthorityWindow();

        if (isOnKeyAuthority) {
            if (mAuthorityManager.hasCameraAndAudio()) {
                AuthorityManager.log("拍摄和录音全新；yes。 finish");
                gainedAuthority();
            }
        } else {
            if (mAuthorityManager.hasAllPermissions()) {
                AuthorityManager.log("所有权限；yes。 finish");
                gainedAuthority();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The base call finishes the activity, and then the callbacks receive failure.
        super.onBackPressed();
        cancelAuthority();
    }

    private void getIntentInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            preTab = intent.getStringExtra("preTab");
            preTag = intent.getStringExtra("preTag");
            preLoc = intent.getStringExtra("preLoc");
        }
    }

    @Override
    public void onCancelClick() {
        AuthorityManager.log("cancel_click");
        mAuthorityManager.refreshPermissions();
        // Cancelling still counts as success when camera and microphone are granted, even without
        // storage.
        if (mAuthorityManager.hasCameraAndAudio()) {
            gainedAuthority();
        } else {
            cancelAuthority();
        }
    }

    @Override
    public void onCameraAuthorityClick() {
        isOnKeyAuthority = false;

        mAuthorityManager.refreshPermissions();
        // Nothing is requested or reported when the camera is already granted.
        if (!mAuthorityManager.getCameraGranted()) {
            refreshAuthorityCameraHint(Manifest.permission.CAMERA);
            preRequestCameraHint = mCameraPermissionHint;
            requestPermissions(new String[] {Manifest.permission.CAMERA});
            doAuthorityAdvanceReport("click", "auth_camera",
                    isFirstShowAuthorityView ? "init" : "second", null);
        }
    }

    private void requestPermissions(String[] permissions) {
        // When isFlyme is true the runtime dialog is skipped and the user goes straight to the
        // permission settings page, with a toast if it cannot open. Elsewhere request code 1 is
        // used, the only code onRequestPermissionsResult handles.
        if (RomPermissionUtils.isFlyme()) {
            if (!PermissionSettingUtils.gotoPermissionSetting(this)) {
                MToast.showToastMessage(R.string.capture_no_permission_toast);
            }
        } else {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    @Override
    public void onAudioAuthorityClick() {
        isOnKeyAuthority = false;

        mAuthorityManager.refreshPermissions();
        if (!mAuthorityManager.getAudioGranted()) {
            refreshAuthorityAudioHint(Manifest.permission.RECORD_AUDIO);
            preRequestAudioHint = mAudioPermissionHint;
            // Unlike camera and album, the microphone request always uses the system dialog, even
            // when isFlyme is true.
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.RECORD_AUDIO},
                    1);
            doAuthorityAdvanceReport("click", "auth_microphone",
                    isFirstShowAuthorityView ? "init" : "second", null);
        }
    }

    @Override
    public void onAlbumAuthorityClick() {
        isOnKeyAuthority = false;

        mAuthorityManager.refreshPermissions();
        if (!mAuthorityManager.getAlbumGranted()) {
            refreshAuthorityAlbumHint(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            preRequestAlbumHint = mAlbumPermissionHint;
            requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE});
            doAuthorityAdvanceReport("click", "auth_album",
                    isFirstShowAuthorityView ? "init" : "second", null);
        }
    }

    @Override
    public void onOneKeyAuthorityClick() {
        isOnKeyAuthority = true;

        mAuthorityManager.refreshPermissions();
        // All three hints are copied before the request, even for permissions already granted, so
        // the result handler can compare any of them.
        refreshAuthorityCameraHint(Manifest.permission.CAMERA);
        preRequestCameraHint = mCameraPermissionHint;
        refreshAuthorityAudioHint(Manifest.permission.RECORD_AUDIO);
        preRequestAudioHint = mAudioPermissionHint;
        refreshAuthorityAlbumHint(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        preRequestAlbumHint = mAlbumPermissionHint;

        List<String> list = new ArrayList<>();
        if (!mAuthorityManager.getCameraGranted()) {
            list.add(android.Manifest.permission.CAMERA);
        }
        if (!mAuthorityManager.getAudioGranted()){
            list.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!mAuthorityManager.getAlbumGranted()) {
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // With everything already granted, no report is sent and no dialog is shown.
        if (list.size() > 0) {
            doAuthorityAdvanceReport("click", "auth_one_touch", null, null);
            requestPermissions(list.toArray(new String[list.size()]));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Stays true unless this result denies the camera or microphone; a storage denial
            // leaves it true.
            boolean isCameraAllow = true;
            for (int j = 0; j < grantResults.length; j++) {
                if (grantResults[j] != PackageManager.PERMISSION_GRANTED) {
                    if (TextUtils.equals(Manifest.permission.CAMERA, permissions[j])) {
                        refreshAuthorityCameraHint(Manifest.permission.CAMERA);
                        isCameraAllow = false;
                    } else if (TextUtils.equals(Manifest.permission.RECORD_AUDIO, permissions[j])) {
                        refreshAuthorityAudioHint(Manifest.permission.RECORD_AUDIO);
                        isCameraAllow = false;
                    } else if (TextUtils.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions[j])) {
                        refreshAuthorityAlbumHint(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    // A permission never asked has no rationale before the request but has one
                    // after an ordinary denial. For example, preRequestCameraHint false and
                    // mCameraPermissionHint true only reports a rejection. When both are false the
                    // denial is permanent, so settings opens and the method returns without
                    // refreshing or finishing.
                    if ((!mCameraPermissionHint && TextUtils.equals(Manifest.permission.CAMERA, permissions[j]) && !preRequestCameraHint)
                            || (!mAudioPermissionHint && TextUtils.equals(Manifest.permission.RECORD_AUDIO, permissions[j]) && !preRequestAudioHint)
                            || (!mAlbumPermissionHint && TextUtils.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions[j]) && !preRequestAlbumHint)) {
                        if (!PermissionSettingUtils.gotoPermissionSetting(this)) {
                            MToast.showToastMessage(
                                    getResources().getString(R.string.capture_no_permission_toast));
                        }
                        return;
                    } else {
                        rejectAuthorityReport(j, permissions);
                    }
                } else {
                    gainedAuthorityReport(j, permissions);
                }
            }
            // Reached only when no denial led to the settings page.
            mAuthorityManager.refreshPermissions();
            showAuthorityWindow();

            if (isOnKeyAuthority) {
                // The one-touch-allow report is sent only on the first-ever panel, and only when
                // all three permissions end up granted.
                if (isFirstShowAuthorityView && mAuthorityManager.hasAllPermissions()) {
                    doAuthorityAdvanceReport("click", "auth_one_touch_allow", null, null);
                }
                // One-key mode finishes on camera plus microphone, but only if this result denied
                // neither of them.
                if (isCameraAllow && mAuthorityManager.hasCameraAndAudio()) {
                    gainedAuthority();
                }
            } else {
                if (mAuthorityManager.hasAllPermissions()) {
                    gainedAuthority();
                }
            }
        }
    }

    private void getPermissionConfig() {
        String config = PreferenceUtils.getString(KEY_CAMERA_PERMISSION_CONFIG);
        if (TextUtils.isEmpty(config)) {
            return;
        }
        // A logged-in user gets an empty key and the method returns, so only the "noLogin" entry
        // of the stored JSON is ever read.
        String dataKey = UserEntity.get().isLogin() ? "" : "noLogin";
        if (TextUtils.isEmpty(dataKey)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(config).optJSONObject(dataKey);
            boolean needShow;
            if (jsonObject != null) {
                // The image URL and "wh" value are taken only when "switch" is 1; a missing entry
                // or malformed JSON leaves both fields unset.
                needShow = jsonObject.optInt("switch") == 1;
                if (needShow) {
                    mImageUrl = jsonObject.optString("imageUrl");
                    mImageWH = ImageSizeParser.parseFloat(jsonObject.optString("wh"), 1.732f);
                }
            }
        } catch (Exception e) {
            // malformed config is ignored
        }
    }

    private void showAuthorityWindow() {
        // Makes the panel visible, since onCreate hid it, and passes the three grant flags to set
        // the button states.
        mAuthorityView.setVisibility(View.VISIBLE);
        mAuthorityView.setAuthorityButton(mAuthorityManager.getCameraGranted(),
                mAuthorityManager.getAudioGranted(), mAuthorityManager.getAlbumGranted());
    }

    private void refreshAuthorityCameraHint(String permission) {
        // shouldShowRequestPermissionRationale is false before the first request and after a
        // permanent denial, and true after an ordinary denial.
        boolean hint = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        // The stored flag defaults to true and this class only ever writes true, so the hint ends
        // up equal to the current rationale value. The audio and album methods follow the same
        // rule.
        if (AuthorityPrefs.getCameraAdvanceHint() && !hint) {
            mCameraPermissionHint = false;
        } else {
            if (hint) {
                AuthorityPrefs.setCameraAdvanceHint(hint);
            }
            mCameraPermissionHint = true;
        }
    }

    private void refreshAuthorityAudioHint(String permission) {
        boolean hint = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        if (AuthorityPrefs.getAudioAdvanceHint() && !hint) {
            mAudioPermissionHint = false;
        } else {
            if (hint) {
                AuthorityPrefs.setAudioAdvanceHint(true);
            }
            mAudioPermissionHint = true;
        }
    }

    public void refreshAuthorityAlbumHint(String permission) {
        boolean hint = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        if (AuthorityPrefs.getAlbumAdvanceHint() && !hint) {
            mAlbumPermissionHint = false;
        } else {
            if (hint) {
                AuthorityPrefs.setAlbumAdvanceHint(true);
            }
            mAlbumPermissionHint = true;
        }
    }

    private void cancelAuthority() {
        // The callbacks are notified, and then the activity closes with no transition animation.
        AuthorityManager.dispatchResult(false);
        finish();
        overridePendingTransition(0, 0);
    }

    private void gainedAuthority() {
        AuthorityManager.dispatchResult(true);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Lets the view release what it holds; the null check covers a destroy before onCreate
        // assigned it.
        if (mAuthorityView != null) {
            mAuthorityView.onDestroy();
        }
    }

    /**
     * Maps the permission at index to its deny event, labelled "one_touch" in one-key mode and
     * otherwise "init" or "second". Any other permission sends no report.
     */
    private void rejectAuthorityReport(int index, String[] permissions) {
        if (TextUtils.equals(Manifest.permission.CAMERA, permissions[index])) {
            if (isOnKeyAuthority) {
                doAuthorityAdvanceReport("click",
                        "auth_camera_deny", "one_touch", null);
            } else {
                doAuthorityAdvanceReport("click",
                        "auth_camera_deny",
                        isFirstShowAuthorityView ? "init" : "second", null);
            }
        } else if (TextUtils.equals(Manifest.permission.RECORD_AUDIO, permissions[index])) {
            if (isOnKeyAuthority) {
                doAuthorityAdvanceReport("click",
                        "auth_microphone_deny", "one_touch", null);
            } else {
                doAuthorityAdvanceReport("click",
                        "auth_microphone_deny",
                        isFirstShowAuthorityView ? "init" : "second", null);
            }
        } else if (TextUtils.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions[index])) {
            if (isOnKeyAuthority) {
                doAuthorityAdvanceReport("click",
                        "auth_album_deny", "one_touch", null);
            } else {
                doAuthorityAdvanceReport("click",
                        "auth_album_deny",
                        isFirstShowAuthorityView ? "init" : "second", null);
            }
        }
    }

    /**
     * Same mapping as rejectAuthorityReport, but for the allow events of granted permissions.
     */
    private void gainedAuthorityReport(int index, String[] permissions) {
        if (TextUtils.equals(Manifest.permission.CAMERA, permissions[index])) {
            if (isOnKeyAuthority) {
                doAuthorityAdvanceReport("click",
                        "auth_camera_allow", "one_touch", null);
            } else {
                doAuthorityAdvanceReport("click",
                        "auth_camera_allow",
                        isFirstShowAuthorityView ? "init" : "second", null);
            }
        } else if (TextUtils.equals(Manifest.permission.RECORD_AUDIO, permissions[index])) {
            if (isOnKeyAuthority) {
                doAuthorityAdvanceReport("click",
                        "auth_microphone_allow", "one_touch", null);
            } else {
                doAuthorityAdvanceReport("click",
                        "auth_microphone_allow",
                        isFirstShowAuthorityView ? "init" : "second", null);
            }
        } else if (TextUtils.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions[index])) {
            if (isOnKeyAuthority) {
                doAuthorityAdvanceReport("click",
                        "auth_album_allow", "one_touch", null);
            } else {
                doAuthorityAdvanceReport("click",
                        "auth_album_allow",
                        isFirstShowAuthorityView ? "init" : "second", null);
            }
        }
    }

    private void doAuthorityShow() {
        String type = isFirstShowAuthorityView ? "init" : "second";
        List<AbstractMap.SimpleEntry<String, String>> extra = new ArrayList<>();
        // type is always "init" or "second", so the entry is always added, while the report's own
        // type argument is empty.
        if (!TextUtils.isEmpty(type)) {
            extra.add(new AbstractMap.SimpleEntry<>("type", type));
        }
        doAuthorityAdvanceReport("display", "auth_layer", "", extra);
    }

    private void doAuthorityAdvanceReport(String actionType, String page, String type, List<AbstractMap.SimpleEntry<String, String>> extra) {
        // Every report is tagged "video_record" and carries the preTab, preTag and preLoc extras
        // of the launching intent, which are null when the intent lacks them.
        KPILog.sendShootActionLog(actionType, page, "video_record", null, type, preTab, preTag, preLoc, extra);
    }
}
