/*
 * Full-screen picker that obtains an image from the camera or the gallery, has it cropped, and
 * hands the crop back to its caller. A button tap checks permissions, requesting them under codes
 * 100 or 102 if missing. It then launches the camera (1001), which writes to camera_temp_image.jpg
 * on external storage, or a gallery chooser (1002). Both results go to cropImage, which starts
 * CropImageActivity (1003); its extras are copied onto this activity's own intent and returned
 * with RESULT_OK. Cancelling any step, a stray touch, the back key or the cancel button finishes
 * the activity.
 */
package com.baidu.haokan.newhaokan.view.my.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.cropimage.CropImageActivity;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.logic.message.MessageManager;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.rm.utils.PermissionUtils;
import com.lorvidor.elvetor.R;

import java.io.File;

public class ImagePickerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent to the crop screen as outputX and outputY, so the returned crop is 160 by 160.
     */
    public static final int UPLOAD_IMAGE_WIDTH = 160;
    public static final int UPLOAD_IMAGE_HEIGHT = 160;
    public LinearLayout mLinearLayout;
    public TextView mTakePhoto;
    public TextView mPicPhoto;
    public TextView mCancelButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagepicker);
        // setNavigationBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.WHITE);
        }
        // Stretching the window to the whole screen lets touches outside the buttons reach this
        // activity's onTouchEvent.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        mLinearLayout = (LinearLayout) findViewById(R.id.activity_imagepicker);
        mTakePhoto = (TextView) findViewById(R.id.btn_take_photo);
        mTakePhoto.setOnClickListener(this);
        mPicPhoto = (TextView) findViewById(R.id.btn_pick_photo);
        mPicPhoto.setOnClickListener(this);
        mCancelButton = (TextView) findViewById(R.id.btn_cancel);
        mCancelButton.setOnClickListener(this);

        // applySkin runs after the views are found because it styles those fields.
        applySkin();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no child view consumes closes the picker, starting from the first
        // ACTION_DOWN. No result is set, so the caller gets Android's default RESULT_CANCELED.
        finish();
        return true;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera was given this same file as EXTRA_OUTPUT in takePhoto, so the photo is read
        // from that path rather than from data.
        if (requestCode == 1001) {
            if (resultCode != Activity.RESULT_OK) { // 取消照相
                finish();
                return;
            }
            File resultImage = new File(Environment.getExternalStorageDirectory(), "camera_temp_image.jpg");
            cropImage(resultImage.getPath());
        }
        if (requestCode == 1002) {
            if (resultCode != Activity.RESULT_OK) { // 取消相册
                finish();
                return;
            }
            // If the gallery returns no URI, nothing is started and the picker stays open.
            if (data.getData() != null) {
                cropImage(data.getData());
            }
        }
        // The temporary camera file is deleted whatever the crop outcome, since the crop result
        // travels back in the returned extras.
        if (requestCode == 1003) {// 截图返回
            File tempCameraImageFile = new File(Environment.getExternalStorageDirectory(), "camera_temp_image.jpg");
            if (tempCameraImageFile.exists())
                tempCameraImageFile.delete();
            if (resultCode == Activity.RESULT_OK) {
                // Copying the crop extras onto the launching intent returns the caller's own
                // extras together with the crop output.
                getIntent().putExtras(data.getExtras());
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo: {
                // Request code 100 must match the branch in onRequestPermissionsResult that
                // resumes takePhoto.
                if (PermissionUtils.hasTakePhotoPermissions(this)) {
                    takePhoto();
                } else {
                    PermissionUtils.requestPermissions(ImagePickerActivity.this, PermissionUtils.TAKE_PHOTO_PERMISSIONS, 100);
                }
            }
            break;
            case R.id.btn_pick_photo: {
                if (PermissionUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    pickPhoto();
                } else {
                    PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 102);
                }
            }
            break;
            case R.id.btn_cancel: {
                finish();
            }
            break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions,
                                           int[] grantResults) {
        // Codes 100 and 102 match the requests made in onClick. A grant continues straight into
        // the chosen action so the user need not tap again. A denial shows a permission dialog and
        // leaves the picker open.
        if (permsRequestCode == 100) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                takePhoto();
            } else {
                DialogUtils.showPermissionDialog(ImagePickerActivity.this);
            }
        } else if (permsRequestCode == 102) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                pickPhoto();
            } else {
                DialogUtils.showPermissionDialog(ImagePickerActivity.this);
            }
        }
    }

    private void takePhoto() {
        try {
            String status = Environment.getExternalStorageState();
            // The temporary file lives in external storage, so capture is refused with a toast
            // when that storage is not mounted.
            if (!Environment.MEDIA_MOUNTED.equals(status)) {
                MToast.showToastMessage(R.string.account_user_profile_sdcard_unavailable, Toast.LENGTH_SHORT);
                return;
            }
            File file = new File(Environment.getExternalStorageDirectory(), "camera_temp_image.jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // getUriForFile throws unless a FileProvider with this authority covers the file; the
            // catch below logs that and shows a toast, and the picker stays open for the gallery.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 1001);
        } catch (Throwable e) {
            e.printStackTrace();
            MToast.showToastMessage(R.string.fail, Toast.LENGTH_SHORT);
        }
    }

    private void pickPhoto() {
        try {
            // Only API 19 exactly uses ACTION_PICK on the MediaStore images URI; every other
            // version uses ACTION_GET_CONTENT. Both return under 1002.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) { // 4.4判斷機制
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, 1002);
            } else {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, 1002);
            }
        } catch (Throwable e) {
            // If no app can handle the intent, the exception is only printed and the picker stays
            // open.
            e.printStackTrace();
        }
    }

    private void cropImage(Uri uri) {
        // The URI is turned into a filesystem path because the crop screen takes an "image-path"
        // extra. An empty or null path closes the picker without a result.
        String path = MessageManager.getInstance().getPathFromUri(uri);
        // 可能存在获取path为null的异常。
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("image-path", path);
        // These extras ask CropImageActivity for a 1:1 crop scaled to UPLOAD_IMAGE_WIDTH by
        // UPLOAD_IMAGE_HEIGHT, and its result comes back under request code 1003.
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", UPLOAD_IMAGE_WIDTH);
        intent.putExtra("outputY", UPLOAD_IMAGE_HEIGHT);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 1003);
    }

    /**
     * Camera variant that already has a path. Its extras repeat the URI variant's, so a change to
     * one must be made in both.
     */
    private void cropImage(String path) {
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("image-path", path);
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", UPLOAD_IMAGE_WIDTH);
        intent.putExtra("outputY", UPLOAD_IMAGE_HEIGHT);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 1003);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for a repeat count of 0 means only the first key-down of a held back key
        // finishes the picker; later repeats fall through to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void changeSkin(boolean isChanged) {
        // Reapplies this screen's colors and backgrounds after the base class handles the skin
        // switch.
        super.changeSkin(isChanged);
        applySkin();
    }

    /**
     * Every color and drawable goes through SkinViewUtils, so the same calls serve both at
     * creation and after a skin change.
     */
    private void applySkin() {
        SkinViewUtils.setBackgroundColor(this, mLinearLayout, R.color.color_bg37);
        SkinViewUtils.setBackground(this, mTakePhoto, R.drawable.sex_selector);
        SkinViewUtils.setBackground(this, mPicPhoto, R.drawable.sex_selector);
        SkinViewUtils.setBackground(this, mCancelButton, R.drawable.user_info_bottom_popup_cancel);

        SkinViewUtils.setTextColor2(this, mTakePhoto, R.color.color_tx2);
        SkinViewUtils.setTextColor2(this, mPicPhoto, R.color.color_tx2);
        SkinViewUtils.setTextColor2(this, mCancelButton, R.color.color_tx2);
    }
}
