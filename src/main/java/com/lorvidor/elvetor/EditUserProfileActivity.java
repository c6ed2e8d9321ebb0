/*
 * Hosts a profile-editing web page and handles avatar changes natively. The page's edit_user_icon
 * action, or the first resume after a delay, opens an avatar options popup. Choosing option 0
 * requests storage permissions and option 1 requests camera and storage. The permission callbacks
 * lead to openMediaPicker, which builds a picker with request code 3000 or 3001. The picked file
 * is uploaded, the returned icon_url is saved and sent back to the page through the web view's
 * response handler, and an AvatarChangedEvent is posted. One Handler carries the delayed tasks,
 * and onDestroy clears it.
 */
package com.lorvidor.elvetor;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.event.AvatarChangedEvent;
import com.lorvidor.elvetor.jsbridge.action.JsAction;
import com.lorvidor.elvetor.jsbridge.base.BaseWebActivity;
import com.lorvidor.elvetor.jsbridge.callback.JsBridgeCallback;
import com.lorvidor.elvetor.jsbridge.callback.JsCallback;
import com.lorvidor.elvetor.uikit.dialog.ConfirmDialog;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogListener;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.AppInfoUtil;
import com.lorvidor.elvetor.util.FileUploader;
import com.zalretor.android.foundation.speedy.CodeThrowable;
import com.zalretor.login.base.LoginCallback;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 编辑个人资料页面
 */
@Route(path = "/act/editUserProfile")
public class EditUserProfileActivity extends BaseWebActivity implements AvatarPopupWindow.OptionListener, MediaPickerDialog.PickListener {

    private static final String TAG = "EditUserProfileActivity";

    /**
     * Non-null only while a popup is open. The dismiss listener resets it, which is what allows
     * showAvatarPopup to open another one later.
     */
    private AvatarPopupWindow avatarPopup;
    /**
     * Holds the latest picker. onActivityResult forwards results to it, so it must stay set while
     * the camera or gallery activity is open.
     */
    private MediaPickerDialog mediaPicker;

    /**
     * Bound to the looper of the thread that constructs the activity, so posted runnables run on
     * that thread.
     */
    private Handler handler = new Handler();

    /**
     * Once true it is never reset, so the delayed popup is posted at most once per activity
     * instance.
     */
    private boolean avatarPopupPosted;

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume posts the avatar popup after 2000 ms. showAvatarPopup ignores the call if a
        // popup is already open.
        if (avatarPopupPosted) {
            return;
        }
        avatarPopupPosted = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAvatarPopup();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending popup and login-reload runnables so they do not run after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_web;
    }

    @Override
    protected void initData() {
    }

    @Override
    public int getCommonAudioResId() {
        return 0;
    }

    @Override
    protected void userLogined() {

    }

    @Override
    protected void userUnLogin() {

    }

    @Override
    protected void loadPageStart() {

    }

    @Override
    protected String initLoginFrom() {
        return null;
    }

    @Override
    protected void loadDataError() {

    }

    @Override
    protected LoginCallback initLoginCallback() {
        return new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                super.onLoginSuccess();
                // After a successful login, reloadUserInfo is posted 200 ms later on the shared
                // handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadUserInfo();
                    }
                }, 200);
            }
        };
    }

    @Override
    protected JsAction initSelfAction() {
        return new JsAction() {
            @Override
            public boolean chain(Activity activity, JSONObject json, String action,
                                 JsCallback<String> onCallback, String currentUrl,
                                 LoginCallback loginCallback, JsBridgeCallback jsBridgeCallback)
                    throws JSONException {
                // Only the edit_user_icon action opens the popup. chain returns false whatever the
                // action.
                if ("edit_user_icon".equals(action)) {
                    onEditIconClicked();
                }
                return false;
            }
        };
    }

    private void onEditIconClicked() {
        showAvatarPopup();
    }

    /**
     * This guard means repeated triggers, from the delayed resume post and from page clicks, open
     * at most one popup at a time.
     */
    private void showAvatarPopup() {
        if (avatarPopup != null) {
            return;
        }
        avatarPopup = new AvatarPopupWindow(this);
        avatarPopup.show();
        avatarPopup.setListener(this);
        // Clearing the field on dismiss is the only path that re-enables showAvatarPopup.
        avatarPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                EditUserProfileActivity.this.avatarPopup = null;
            }
        });
    }

    /**
     * Sends {action, code, msg, data:{iconUrl}} to the page's response handler. org.json's put
     * with a null value removes the key, so the failure reply carries an empty data object. Any
     * exception while building or sending is swallowed, and the page then gets no reply.
     */
    private void sendIconResult(int code, String msg, String iconUrl) {
        JSONObject result = new JSONObject();
        try {
            result.put("action", "edit_user_icon");
            result.put("code", code);
            result.put("msg", msg);

            JSONObject dataJson = new JSONObject();
            dataJson.put("iconUrl", iconUrl);

            result.put("data", dataJson);
            mWebView.callHandler("response", new Object[]{result});
        } catch (Exception e) {
        }
    }

    @Override
    public void onOptionSelected(int option) {
        // Option 0 asks for storage only and option 1 adds camera first. Any other value requests
        // nothing.
        switch (option) {
            case 0:
                requestPermissions(new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                        getString(R.string.permission_write_storage_describe),
                        getString(R.string.permission_account_hint_title));
                break;
            case 1:
                requestPermissions(new String[] {
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                        getString(R.string.permission_open_camera_describe),
                        getString(R.string.permission_account_camera_title));
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty array returns early. The original array is captured in both callbacks so
     * later steps can tell which option started the request.
     */
    private void requestPermissions(final String[] permissions, final String describe, final String hintTitle) {
        if (permissions == null || permissions.length <= 0) {
            return;
        }
        com.yanzhenjie.permission.AndPermission.with(this).runtime().permission(permissions)
                .onDenied(allPermissions -> onPermissionGranted(permissions, allPermissions))
                .onGranted(deniedPermissions -> onPermissionDenied(permissions, deniedPermissions))
                .start();
    }

    /**
     * Shows the settings dialog when the permission library reports any requested permission as
     * always denied, since the system prompt will no longer appear for it.
     */
    private void onPermissionGranted(String permissions[], List<String> grantedPermissions) {
        if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
            showPermissionSettingsDialog();
        }
    }

    /**
     * Opens the picker only when the received list is non-empty. The original array is passed on
     * so the picker choice follows its first entry.
     */
    private void onPermissionDenied(String permissions[], List<String> deniedIntermediatePermissions) {
        if (deniedIntermediatePermissions.isEmpty()) {
            return;
        }
        openMediaPicker(permissions);
    }

    /***
     * 打开相机或者图库
     */
    private void openMediaPicker(String[] permissions) {
        // CAMERA comes first only in option 1's array, so that path gets request code 3001 and
        // every other request gets 3000. Both pickers use the user scene and report back to this
        // activity.
        switch (permissions[0]) {
            case Manifest.permission.CAMERA:
                mediaPicker = MediaPickerDialog.newBuilder(this)
                        .setScene("user")
                        .setRequestCode(3001)
                        .setListener(EditUserProfileActivity.this)
                        .build()
                        .create();
                break;
            default:
                mediaPicker = MediaPickerDialog.newBuilder(this)
                        .setScene("user")
                        .setRequestCode(3000)
                        .setListener(this)
                        .build()
                        .create();
                break;
        }
    }

    private void reloadUserInfo() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach the picker only if one has been created. Otherwise they are dropped.
        if (mediaPicker != null) {
            mediaPicker.handleResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPicturePicked(File file) {
        logDebug("onPicturePicked " + file.getAbsolutePath());
        // Uploads the file with type icon and an empty JSON object as extra data. uploadCallback
        // handles the reply.
        FileUploader.upload(file, "icon", "{}", false, uploadCallback);
    }

    private FileUploader.UploadCallback uploadCallback = new FileUploader.UploadCallback() {

        // Expects a JSON body with an icon_url string. A parse error or a missing key goes to
        // onFailure, so the page receives a -1 result instead.
        @Override
        public void onResponse(Call<ResponseBody> call, String body) {
            try {
                JSONObject object = new JSONObject(body);
                // The URL is saved locally before the page is told. The event goes out on the
                // default EventBus for any subscriber.
                AccountUtils.saveIconUrl(EditUserProfileActivity.this.getApplicationContext(), object.getString("icon_url"));
                String iconUrl = object.getString("icon_url");
                sendIconResult(0, "ok", iconUrl);
                ToastUtil.show(EditUserProfileActivity.this.getApplicationContext(), "头像修改成功");
                EventBus.getDefault().post(new AvatarChangedEvent());
            } catch (Exception e) {
                onFailure(call, e);
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            sendIconResult(-1, "网络异常，请重新上传头像", null);
            // A CodeThrowable's own message is shown. Any other failure shows the generic network
            // message that was also sent to the page.
            if (t instanceof CodeThrowable) {
                ToastUtil.show(EditUserProfileActivity.this.getApplicationContext(), t.getMessage());
            } else {
                ToastUtil.show(EditUserProfileActivity.this.getApplicationContext(), "网络异常，请重新上传头像");
            }
        }

        @Override
        public void onProgress(long current, long total, boolean done) {

        }
    };

    /**
     * The dialog text includes the app name from AppInfoUtil. Confirming opens this package's
     * app-details settings screen.
     */
    private void showPermissionSettingsDialog() {
        // 打开应用设置界面
        ConfirmDialog.create("权限申请", "在设置-应用-" + AppInfoUtil.getAppName(this)
                + "-权限中"
                + "\n"
                + "开启相机权限 和 存储空间权限", "取消", "去开启")
                .setListener(new DialogListener.DialogClickListener() {
                    @Override
                    public void onConfirmClick(View v, DialogFragment dialog) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        // startActivity is skipped when nothing resolves the intent, which avoids
                        // ActivityNotFoundException.
                        ComponentName componentName = intent.resolveActivity(EditUserProfileActivity.this.getPackageManager());
                        if (componentName != null) {
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onCancelClick(View v, DialogFragment dialog) {

                    }
                })
                .show(getSupportFragmentManager());
    }

    private void logDebug(String message) {
    }
}
