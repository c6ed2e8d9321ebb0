/*
 * Lets JavaScript pick an avatar and log in. onPickPicture stores the JavaScript callbacks, asks
 * for runtime permissions, and then opens the camera or album picker. The picked image is
 * re-encoded into a local JPEG and uploaded, and the returned icon URL is saved to the account and
 * reported back. Success and failure go through the shared mSuccess and mFail fields, so a new
 * pick request replaces the callbacks of one still in progress. login forwards to
 * LoginStateManager and maps its outcome to the given callbacks.
 */
package com.lorvidor.elvetor.uhrn.module;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.FileUtil2;
import com.lorvidor.elvetor.commonlib.IoUtil;
import com.lorvidor.elvetor.event.AvatarChangedEvent;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.uhrn.R;
import com.lorvidor.elvetor.uikit.dialog.ConfirmDialog;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogListener;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.AppInfoUtil;
import com.lorvidor.elvetor.util.FileUploader;
import com.lorvidor.elvetor.util.pick.ImagePicker;
import com.zalretor.android.foundation.speedy.CodeThrowable;
import com.zalretor.android.lib.AppManger;
import com.zalretor.login.LoginStateManager;
import com.zalretor.login.base.LoginCallback;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;

public class UserModule extends ReactContextBaseJavaModule {

  public UserModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  /**
   * Set on each onPickPicture call and read later by the picker and upload callbacks. callBack
   * passes each of them three strings: a status, a backend code and a message.
   */
  private Callback mSuccess, mFail;

  /**
   * Values of the type argument of onPickPicture; any other value requests nothing and leaves both
   * callbacks unanswered.
   */
  public static final int ALBUM = 0;
  public static final int CAMERA = 1;

  @ReactMethod
  public void onPickPicture(int type, Callback callback, Callback error) {
    mSuccess = callback;
    mFail = error;
    switch (type) {
      case CAMERA:
        // The camera source also needs the storage permissions. CAMERA must stay first, because
        // onPermissionAllowed checks only permissions[0] to choose the source.
        requestPermission(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                getCurrentActivity().getString(R.string.permission_open_camera_describe),
                getCurrentActivity().getString(R.string.permission_account_camera_title));
        break;
      case ALBUM:
        requestPermission(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                getCurrentActivity().getString(R.string.permission_write_storage_describe),
                getCurrentActivity().getString(R.string.permission_account_hint_title));
        break;
      default:
    }
  }

  private void requestPermission(final String[] permissions,
                                 String describe, String title) {
    if (permissions == null || permissions.length <= 0) {
      return;
    }
    // Results arrive asynchronously. A denial leads to the settings dialog only when a permission
    // is permanently denied, and a grant opens the picker only when the granted list is non-empty.
    AndPermission.with(getCurrentActivity())
            .runtime()
            .permission(permissions)
            .onDenied(data -> {
              //权限被永久拒绝时引导用户去设置页开启
              if (AndPermission.hasAlwaysDeniedPermission(getCurrentActivity(), permissions)) {
                showPermissionDialog();
              }
            })
            .onGranted(data -> {
              if (!data.isEmpty()) {
                onPermissionAllowed(permissions);
              }
            })
            .start();
  }

  private void showPermissionDialog() {
    try {
      // Any failure, such as a current activity that is not a FragmentActivity, is caught and
      // logged, and no dialog appears.
      ConfirmDialog.create(
              "权限申请",
              "在设置-应用-" + AppInfoUtil.getAppName(getCurrentActivity()) + "-权限中\n" +
                      "开启相机权限 和 存储空间权限",
              "取消", "去开启")
              .setClickListener(new DialogListener.DialogClickListener() {
                @Override
                public void onConfirmClick(View view, DialogFragment dialog) {
                  // Opens this app's detail page in system settings; the resolveActivity check
                  // skips the launch when no activity handles the intent.
                  Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                  Uri uri = Uri.fromParts("package", getCurrentActivity().getPackageName(), null);
                  intent.setData(uri);
                  if (intent.resolveActivity(getCurrentActivity().getPackageManager()) != null) {
                    getCurrentActivity().startActivity(intent);
                  }
                }

                @Override
                public void onCancelClick(View view, DialogFragment dialog) {

                }
              })
              .show(((FragmentActivity) getCurrentActivity()).getSupportFragmentManager());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void onPermissionAllowed(String[] permissions) {
    ImagePicker imagePicker = ImagePicker.with(getCurrentActivity())
            .setCallback(new ImagePicker.OnImagePickComplete() {
              @Override
              public void onImagePickComplete(int requestCode, File file) {
                // The cancel and error codes end the flow with a fail callback before any file is
                // saved or uploaded.
                if (requestCode == ImagePicker.CANCEL_CODE) {
                  callBack(mFail, "user_cancel", "", "用户取消");
                  return;
                } else if (requestCode == ImagePicker.ERROR_CODE) {
                  callBack(mFail, "file_err", "", "文件错误，请重试");
                  return;
                }
                // The picked file is first copied into app storage; a null or missing copy stops
                // here with save_err.
                File avatar = localSave(file);
                if (null == avatar || !avatar.exists()) {
                  callBack(mFail, "save_err", "", "头像保存失败");
                  return;
                }
                try {
                  // The upload result arrives later through uploadListener; only a synchronous
                  // throw is reported here. Once a copy exists, the edit event is logged either
                  // way.
                  FileUploader.uploadImage(avatar, "icon", "{}", false, uploadListener);
                } catch (Exception e) {
                  e.printStackTrace();
                  callBack(mFail, "save_err", "", "头像保存失败");
                }
                EventLogger.getInstance().log("avatar_edit_confirm", "");
              }
            });
    // Album requests start with a storage permission, so any first entry other than CAMERA picks
    // from the album.
    if ("android.permission.CAMERA".equals(permissions[0])) {
      imagePicker.setCamera(true);
    } else {
      imagePicker.setAlbum(true);
    }
    imagePicker.start();
  }

  /**
   * Holds the path of the most recent copy made by localSave; each call overwrites it.
   */
  private String headStorePath;

  /**
   * Decodes the image and writes it again as a JPEG at quality 95, named uhh_ plus a random UUID,
   * in the usericon storage folder. If decoding gives no bitmap, the resulting exception is caught
   * and null is returned. The streams are closed in every case.
   */
  private File localSave(File tempFile) {
    FileInputStream in = null;
    FileOutputStream out = null;
    try {
      in = new FileInputStream(tempFile);
      headStorePath = FileUtil2.getStorageDir("usericon").getAbsolutePath()
              + File.separator + "uhh_" + UUID.randomUUID().toString() + ".jpg";
      out = new FileOutputStream(headStorePath);

      Bitmap bitmap = BitmapFactory.decodeStream(in);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
      bitmap.recycle();
      return new File(headStorePath);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      IoUtil.closeQuietly(in);
      IoUtil.closeQuietly(out);
    }
    return null;
  }

  /**
   * Exceptions from invoke are logged rather than thrown. A React Native callback may be invoked
   * only once, so a second report on the same callback fails here.
   */
  private void callBack(Callback call, String code, String bCode, String message) {
    try {
      call.invoke(code, bCode, message);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private FileUploader.UploadCallback uploadListener = new FileUploader.UploadCallback() {
    @Override
    public void onResponse(Call<ResponseBody> call, String response) {
      try {
        // A response that is not JSON or has no icon_url is reported as broken_net. Otherwise the
        // URL is stored, AvatarChangedEvent is posted, and success gets the status success, the
        // code A0000 and the URL.
        JSONObject jsonObject = new JSONObject(response);
        String avatarUrl = jsonObject.getString("icon_url");
        AccountUtils.setIconUrl(AppManger.getInstance().getApp(), avatarUrl);
        EventBus.getDefault().post(new AvatarChangedEvent());
        callBack(mSuccess, "success", "A0000", avatarUrl);
      } catch (Exception e) {
        callBack(mFail, "broken_net", "", "网络异常");
      }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
      // A CodeThrowable carries a backend code, which is passed as the second argument; other
      // errors leave that argument empty.
      if (t instanceof CodeThrowable) {
        callBack(mFail, "fail", ((CodeThrowable) t).code, t.getMessage());
      } else {
        callBack(mFail, "broken_net", "", t.getMessage());
      }
    }

    @Override
    public void onProgress(long bytesWritten, long contentLength, boolean done) {}
  };

  @ReactMethod
  public void login(String method, final Callback success, final Callback fail) {
    // Success calls success with no arguments. Cancel and failure pass a reason's string form to
    // fail, and a cancel uses UserCancel.
    LoginStateManager.getInstance().setLoginMethod(method).login(new LoginCallback() {
      @Override
      public void onLoginSuccess() {
        success.invoke();
      }
      @Override
      public void onLoginCancel() {
        fail.invoke(EMConstant.LoginFailEnum.UserCancel.toString());
      }
      @Override
      public void onLoginFail(EMConstant.LoginFailEnum reason) {
        fail.invoke(reason.toString());
      }
    });
  }

  @Override
  public String getName() {
    return "UserModule";
  }
}
