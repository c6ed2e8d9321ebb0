/*
 * Bridges a JavaScript image-picking request to a native photo selector and reports the chosen
 * files back as a JSON string. openPicker checks for an activity, a positive count and
 * storage-write permission, asking for it at runtime if it is missing. It then stores the caller's
 * promise in resultCollector and opens the selector. The constructor registers the module as an
 * activity listener, so the selector's result later reaches onActivityResult. imagePickerResult
 * turns the returned Uris into file paths and settles the stored promise through the same
 * resultCollector, so a promise must be stored before each open.
 */
package com.lorvidor.elvetor.uhrn.module;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.lorvidor.elvetor.commonlib.ContextHolder;
import com.lorvidor.elvetor.uhrn.photo_selector.PhotoSelectorUtil;
import com.lorvidor.elvetor.uhrn.util.ResultCollector;
import com.lorvidor.elvetor.util.PathUtil;
import com.yanzhenjie.permission.AndPermission;
import com.zhihu.matisse.Matisse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImagePickerModule extends ReactContextBaseJavaModule implements ActivityEventListener {

  private static final String E_ACTIVITY_DOES_NOT_EXIST = "E_ACTIVITY_DOES_NOT_EXIST";
  private static final String E_PICKER_CANCELLED_KEY = "E_PICKER_CANCELLED";
  private static final String E_PICKER_CANCELLED_MSG = "User cancelled image selection";
  private static final String E_CANNOT_LAUNCH_CAMERA = "E_CANNOT_LAUNCH_CAMERA";
  private static final String E_PERMISSIONS_MISSING = "E_PERMISSION_MISSING";
  private static final String E_ERROR_WHILE_CLEANING_FILES = "E_ERROR_WHILE_CLEANING_FILES";
  private static final String E_FAILED_TO_OPEN_CAMERA = "E_FAILED_TO_OPEN_CAMERA";
  private static final String E_FAILED_TO_SHOW_PICKER = "E_FAILED_TO_SHOW_PICKER";
  private static final String E_NO_IMAGE_DATA_FOUND = "E_NO_IMAGE_DATA_FOUND";
  private static final String E_CALLBACK_ERROR = "E_CALLBACK_ERROR";
  private static final String E_CAMERA_IS_NOT_AVAILABLE = "E_CAMERA_IS_NOT_AVAILABLE";

  /**
   * Holds the pending pick's promise between openPicker and onActivityResult; one collector is
   * shared by every call on this module instance.
   */
  private ResultCollector resultCollector = new ResultCollector();

  private PhotoSelectorUtil photoSelectorUtil;

  private ReactApplicationContext reactContext;

  public ImagePickerModule(ReactApplicationContext reactContext) {
    super(reactContext);
    // This registration is what routes the selector's result back into onActivityResult.
    reactContext.addActivityEventListener(this);
    this.reactContext = reactContext;
    initPhotoSelectUtil();
  }

  @ReactMethod
  public void openPicker(int selectMode, final String mimeType, final int maxSelectNum,
      final Promise promise) {

    Activity activity = getCurrentActivity();
    if (activity == null) {
      promise.reject(E_ACTIVITY_DOES_NOT_EXIST, "Activity doesn't exist");
      return;
    }

    // Zero or negative counts are rejected before any permission prompt; the error code and the
    // message are the same text.
    if (maxSelectNum <= 0) {
      promise.reject("maxSelectNum must > 0", "maxSelectNum must > 0");
      return;
    }

    // When permission is missing, the selector opens only in the granted callback, and the early
    // return below keeps it from opening twice.
    if (!AndPermission.hasPermissions(getCurrentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      com.yanzhenjie.permission.AndPermission.with(getCurrentActivity()).runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
          .onGranted(permissions -> {
            resultCollector.setPromise(promise);
            photoSelectorUtil.open(getCurrentActivity(), selectMode, maxSelectNum);
          })
          .onDenied(permissions -> {
            promise.reject(E_PERMISSIONS_MISSING, "未获取到授权，功能无法正常使用");
          })
          .start();
      return;
    }

    // The promise is stored before open so that a result arriving later finds it.
    resultCollector.setPromise(promise);
    photoSelectorUtil.open(getCurrentActivity(), selectMode, maxSelectNum);
  }

  @Override
  public String getName() {
    return "ImagePickerModule";
  }

  /**
   * Sets the selector's defaults once per module: no camera, multi-select, no preview, and between
   * 1 and 9 items.
   */
  private void initPhotoSelectUtil() {
    photoSelectorUtil = new PhotoSelectorUtil();
    photoSelectorUtil.setCameraEnabled(false);
    photoSelectorUtil.setMultiSelect(true);
    photoSelectorUtil.setPreview(false);
    photoSelectorUtil.setMaxCount(9);
    photoSelectorUtil.setMinCount(1);
  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    // Results with any other request code are ignored, so unrelated activity results passing
    // through this listener leave the pending promise alone.
    if (requestCode == 188) {
      imagePickerResult(activity, requestCode, resultCode, data);
    }
  }

  private void imagePickerResult(Activity activity, int requestCode, int resultCode, Intent data) {
    // A result code that is neither canceled nor OK matches neither branch and leaves the promise
    // unsettled.
    if (resultCode == Activity.RESULT_CANCELED) {
      resultCollector.reject(E_PICKER_CANCELLED_KEY, E_PICKER_CANCELLED_MSG);
    } else if (resultCode == Activity.RESULT_OK) {

      List<Uri> mSelected = null;
      try {
        if (requestCode == 188) {
          // 多选
          mSelected = Matisse.obtainResult(data);
          Log.d("Matisse", "mSelected: " + mSelected);
        }

        JSONArray jsonArray = new JSONArray();

        // Each Uri becomes an object with a single "path" key; two selected images, for example,
        // give [{"path":...},{"path":...}], which is resolved as a string.
        for (Uri uri : mSelected) {

          JSONObject json = new JSONObject();
          String path = PathUtil.getPath(ContextHolder.getContext(), uri);
          json.put("path", path);
          jsonArray.put(json);
        }

        resultCollector.resolve(jsonArray.toString());
      } catch (Exception e) {
        e.printStackTrace();
        resultCollector.reject(E_CALLBACK_ERROR, String.valueOf(e.getMessage()));
      }
    }
  }

  @Override
  public void onNewIntent(Intent intent) {

  }

}
