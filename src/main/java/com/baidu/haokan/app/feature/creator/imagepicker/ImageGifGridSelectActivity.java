/*
 * Shows local images, GIFs included, in a grid grouped by folder and returns the user's choice
 * through two static listeners. The static startActivity overloads store a listener and launch the
 * activity with intent extras. onCreate reads those extras, resets the shared ImagePicker
 * singleton and, once storage permission is granted, starts ImageDataSource with this activity as
 * its ImageDataCallback; onImagesLoaded then fills the grid and the folder popup. Selection state
 * lives in ImagePicker and in currentImageItem. The done button, the preview callback, a camera
 * capture and a crop result each report to a listener and call finish(), which clears both
 * listeners.
 */
package com.baidu.haokan.app.feature.creator.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.feature.detail.comment.MediaSizeChecker;
import com.baidu.haokan.app.feature.publish.localvideo.LocalVideoDecoration;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.external.cropimage.CropImageActivity;
import com.baidu.haokan.framework.manager.ActivityRecord;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.rm.utils.StatusBarUtils;
import com.lorvidor.elvetor.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageGifGridSelectActivity extends BaseActivity
        implements View.OnClickListener, ImageGifRecyclerAdapter.OnImageItemClickListener, ImageGifRecyclerAdapter.OnImageItemSelectedListener, ImageDataCallback {

    /**
     * Request code for the storage permission; onRequestPermissionsResult matches it and starts
     * loading images when the permission is granted.
     */
    public static final int REQUEST_PERMISSION_STORAGE = 0x01;

    /**
     * Request code for the camera permission; when a result arrives with this code and the
     * permission is granted, the camera opens with request code 1001.
     */
    public static final int REQUEST_PERMISSION_CAMERA = 0x02;
    /**
     * Intent extra keys that onCreate reads and the nine-argument startActivity writes; the
     * multi-select overload sets none of them, so onCreate falls back to each default.
     */
    public static final String IS_SHOW_CAMERA = "is_show_camera";
    public static final String IS_NEED_CROP = "is_need_crop";
    public static final String CROP_IMAGE_WIDTH = "crop_image_width";
    public static final String CROP_IMAGE_HEIGHT = "crop_image_height";
    public static final String CROP_ASPECT_X = "crop_aspect_x";
    public static final String CROP_ASPECT_Y = "crop_aspect_y";
    public static final String IS_NEED_PREVIEW = "is_need_preview";


    /**
     * Static, so only one listener of each kind is held at a time; startActivity sets it before
     * launch and finish() clears it.
     */
    public static SingleImageListener mListener;
    public static SelectPhotosListener mSelectPhotosListener;
    public ImagePicker imagePicker;
    /**
     * Item chosen in single-select mode; the done button, the preview callback, the camera result
     * and the preview-off tap all read or replace it.
     */
    public ImageItem currentImageItem = null;

    /**
     * Taken from the "max" extra; 1 selects single mode, any other value selects multi mode in
     * onClick, onImageItemClick and onImageItemSelected.
     */
    public int mMaxSelectNum = 1;
    public boolean mIsNeedCrop = false;
    public boolean mIsNeedPreview = true;
    public int mCropImageWidth;
    public int mCropImageHeight;
    public int mAspectX;
    public int mAspectY;

    public RecyclerView mRecyclerView;

    public ImageFolderAdapter mImageFolderAdapter;    //图片文件夹的适配器
    public ImageFolderPopupWindow mFolderPopupWindow;  //ImageSet的PopupWindow
    public List<ImageFolder> mImageFolders;   //所有的图片文件夹
    public ImageGifRecyclerAdapter mRecyclerAdapter;

    public TextView mFolderNameView;
    public View mTitleBar;
    public TextView txDone;
    public TextView txPreview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gif_grid);

        // Defaults to true so the camera cell shows when the intent carries no extras.
        boolean isShowCamera = true;

        if (getIntent() != null && getIntent().getExtras() != null) {
            isShowCamera = getIntent().getExtras().getBoolean(IS_SHOW_CAMERA, true);
            mIsNeedCrop = getIntent().getExtras().getBoolean(IS_NEED_CROP, false);
            mCropImageWidth = getIntent().getExtras().getInt(CROP_IMAGE_WIDTH, 0);
            mCropImageHeight = getIntent().getExtras().getInt(CROP_IMAGE_HEIGHT, 0);
            mAspectX = getIntent().getExtras().getInt(CROP_ASPECT_X, 1);
            mAspectY = getIntent().getExtras().getInt(CROP_ASPECT_Y, 1);
            mIsNeedPreview = getIntent().getExtras().getBoolean(IS_NEED_PREVIEW, true);
        }

        // If either dimension is zero, both are reset; for example width 300 with height 0 becomes
        // 160×160.
        if (mCropImageWidth == 0 || mCropImageHeight == 0) {
            mCropImageWidth = 160;
            mCropImageHeight = 160;
        }

        // The singleton is cleared here, before the data source or adapters use it.
        imagePicker = ImagePicker.getInstance();
        imagePicker.clear();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);

        findViewById(R.id.btn_back).setOnClickListener(this);

        mTitleBar = findViewById(R.id.title_bar);

        //初始化标题
        mFolderNameView = (TextView) findViewById(R.id.tv_dir);
        mFolderNameView.setOnClickListener(this);

        // Both adapters start without data; onImagesLoaded supplies the folders and the first
        // folder's images.
        mImageFolderAdapter = new ImageFolderAdapter(this, null);
        mRecyclerAdapter = new ImageGifRecyclerAdapter(this, null);
        mRecyclerAdapter.setOnImageItemSelectedListener(this);
        mRecyclerAdapter.setShowCamera(isShowCamera);
        // With preview off the checkboxes are hidden, and onImageItemClick sends a tap straight to
        // cropping.
        mRecyclerAdapter.setShowCheckbox(mIsNeedPreview);
        //权限判断
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new ImageDataSource(this, null, this);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
            }
        } else {
            new ImageDataSource(this, null, this);
        }

        txDone = (TextView) findViewById(R.id.ugc_done);
        txDone.setOnClickListener(this);
        // Starts disabled; onImageItemSelected enables it once an item is chosen.
        txDone.setEnabled(false);

        if (mIsNeedPreview) {
            txDone.setVisibility(View.VISIBLE);
        } else {
            txDone.setVisibility(View.GONE);
        }

        txPreview = (TextView) findViewById(R.id.ugc_bottom_preview_tv);
        txPreview.setOnClickListener(this);
        // getIntExtra defaults to 1, so the single-select overloads, which never set "max", keep
        // single mode; the adapter receives the same limit.
        if (getIntent() != null) {
            mMaxSelectNum = getIntent().getIntExtra("max", 1);
            mRecyclerAdapter.mMaxSelectNum = mMaxSelectNum;
        }
    }

    @Override
    public void onInitStatusBar() {
        StatusBarUtils.setStatusBar(getWindow(), true, Color.BLACK, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            // An empty grantResults array is treated as a denial and only shows a toast, so the
            // grid stays empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new ImageDataSource(this, null, this);
            } else {
                showToast("权限被禁止，无法选择本地图片");
            }
        } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Request code 1001 is matched in onActivityResult to handle the captured photo.
                imagePicker.takePicture(this, 1001);
            } else {
                showToast("权限被禁止，无法打开相机");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_dir) {
            // mImageFolders stays null until onImagesLoaded runs, for example after a storage
            // denial, so the folder button then only logs.
            if (mImageFolders == null) {
                Log.i("ImageGridActivity", "您的手机没有图片");
                return;
            }
            //点击文件夹按钮
            createPopupFolderList();
            // A fresh popup is built on each tap and then given the current folder list.
            mImageFolderAdapter.refreshData(mImageFolders);
            if (mFolderPopupWindow.isShowing()) {
                mFolderPopupWindow.dismiss();
            } else {
                mFolderPopupWindow.showAtLocation(mTitleBar, Gravity.NO_GRAVITY, 0, 0);
                //默认选择当前选择的上一个，当目录很多时，直接定位到已选中的条目
                int index = mImageFolderAdapter.getSelectIndex();
                // Scrolls the popup to one row above the selected folder so that folder appears
                // below a previous entry; index 5 becomes 4, while 0 stays 0.
                if (index != 0) index--;
                mFolderPopupWindow.setSelection(index);

                // The arrow points up while the popup is open; the dismiss listener in
                // createPopupFolderList turns it back down.
                mFolderNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.image_picker_arrow_top), null);
            }
        } else if (i == R.id.btn_back) {
            //点击返回按钮
            finish();
            overridePendingTransition(0, 0);
        } else if (i == R.id.ugc_done) {
            // item单选时，回调此方法
            if (mMaxSelectNum == 1) {
                if (mListener != null && currentImageItem != null) {
                    // A mime type of "unkown" blocks the item with a toast and keeps the picker
                    // open.
                    if (!"unkown".equals(currentImageItem.mimeType)) {
                        // 当mIsNeedCrop为true时，跳转至裁剪页面
                        if (mIsNeedCrop) {
                            // The cropper reports back through onActivityResult under code 2020,
                            // so the picker returns here without finishing.
                            cropImage(currentImageItem.path);
                            return;
                        } else {
                            mListener.onSingleImageSelected(currentImageItem);
                            finish();
                            return;
                        }
                    } else {
                        MToast.showToastMessage(R.string.unkown_img);
                        return;
                    }
                }

                if (mSelectPhotosListener != null) {
                    mSelectPhotosListener.onPhotosSelected(imagePicker.getSelectedImages());
                }
                finish();
                return;
            }

            // item多选时，回调此方法
            if (mSelectPhotosListener != null) {
                mSelectPhotosListener.onPhotosSelected(imagePicker.getSelectedImages());
            }
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls the finish override so the static listeners are cleared, and passes zero
        // animations to skip the exit transition.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the listeners here means every exit path drops them, so any callback has to be
        // made before finish() is called.
        mListener = null;
        mSelectPhotosListener = null;
    }

    private void createPopupFolderList() {
        // The item click updates the selected index in both the folder adapter and ImagePicker so
        // they agree, then loads that folder's images into the grid and shows its name.
        mFolderPopupWindow = new ImageFolderPopupWindow(this, mImageFolderAdapter);
        mFolderPopupWindow.setOnItemClickListener(new ImageFolderPopupWindow.OnFolderItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mImageFolderAdapter.setSelectIndex(position);
                imagePicker.setCurrentImageFolderPosition(position);
                mFolderPopupWindow.dismiss();

                ImageFolder imageFolder = (ImageFolder) parent.getAdapter().getItem(position);
                if (null != imageFolder) {
                    mRecyclerAdapter.setImageItems(imageFolder.images);
                    mFolderNameView.setText(imageFolder.name);
                }
            }
        });
        // Reads the title bar height at click time, after layout, so the value is the measured
        // height.
        mFolderPopupWindow.setMargin(mTitleBar.getHeight());
        mFolderPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mFolderNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.image_picker_arrow_bottom), null);
            }
        });

    }

    @Override
    public void onImagesLoaded(List<ImageFolder> imageFolders) {
        // Kept both here for the folder button and in ImagePicker; the first folder is shown by
        // default, and an empty list gives the adapter null items.
        this.mImageFolders = imageFolders;
        imagePicker.setImageFolders(imageFolders);
        if (imageFolders.size() == 0) {
            mRecyclerAdapter.setImageItems(null);
        } else {
            mRecyclerAdapter.setImageItems(imageFolders.get(0).images);
        }
        mRecyclerAdapter.setOnImageItemClickListener(this);
        // Four columns; an item of view type 2 spans all four, and every other item takes one
        // cell.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new LocalVideoDecoration(4));
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mRecyclerAdapter.getItemViewType(position) == 2 ? 4 : 1;
            }
        });
        // The adapter is attached only after the layout manager is set up, so the grid stays empty
        // until folders load.
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mImageFolderAdapter.refreshData(imageFolders);
    }

    @Override
    public void onImageItemClick(View view, ImageItem imageItem, int position) {
        //根据是否有相机按钮确定位置
        if (ImageUtils2.isFastDoubleClick()) {
            return;
        }

        if (mIsNeedPreview) {
            // Adapter positions count extra leading items such as the camera cell; subtracting
            // them gives the index into the folder's images, so with one extra item position 3
            // becomes 2.
            position = position - mRecyclerAdapter.getExtraItemCount();
            if (mMaxSelectNum == 1) {
                // A non-null item from the preview is a confirmed pick; a null item means the
                // preview closed without confirming, so the grid is resynced from ImagePicker.
                PhotoPreviewActivity.startActivity(this, position, new PhotoPreviewActivity.OnSelectListener() {
                    @Override
                    public void onSelect(ImageItem item) {
                        currentImageItem = item;
                        if (currentImageItem != null) {
                            if (!"unkown".equals(item.mimeType)) {
                                if (mListener != null && currentImageItem != null) {
                                    mListener.onSingleImageSelected(currentImageItem);
                                }

                                if (mSelectPhotosListener != null) {
                                    // The multi listener receives the single pick as a one-element
                                    // selection rebuilt in ImagePicker.
                                    imagePicker.clearSelectedImages();
                                    imagePicker.setImageItemSelected(currentImageItem, true);
                                    mSelectPhotosListener.onPhotosSelected(imagePicker.getSelectedImages());
                                }
                                finish();
                                overridePendingTransition(0, 0);
                            } else {
                                MToast.showToastMessage(R.string.unkown_img);
                            }
                        } else {
                            try {
                                // Restores the grid's checkmark and the done button from
                                // ImagePicker's first selected item, or clears all of them when
                                // nothing is selected.
                                ArrayList<ImageItem> list = imagePicker.getSelectedImages();
                                if (list.size() > 0) {
                                    mRecyclerAdapter.selectSingleItem(list.get(0));
                                    currentImageItem = list.get(0);
                                    mRecyclerAdapter.singleSelectedItem = list.get(0);
                                    txDone.setEnabled(true);
                                } else {
                                    mRecyclerAdapter.clearSingleSelection();
                                    mRecyclerAdapter.singleSelectedItem = null;
                                    txDone.setEnabled(false);
                                    currentImageItem = null;
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                });
            } else {
                // In multi mode the preview gets no listener, so it reports nothing back to this
                // activity through a callback.
                PhotoPreviewActivity.startActivity(this, position, null);
            }
        } else {
            // With preview off, a tap goes straight to the cropper using the tapped item's path.
            currentImageItem = imageItem;
            if (currentImageItem != null) {
                cropImage(currentImageItem.path);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the path comes from ImagePicker's capture file, and if it cannot be read,
        // handling stops without any message.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            String filePath = null;
            try {
                filePath = imagePicker.getTakeImageFile().getAbsolutePath();
            } catch (Exception e) {
                return;
            }
            //发送广播通知图片增加了

            try {
                // Asks the media scanner to index the new photo; a failure here is ignored and
                // does not block the result.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(imagePicker.getTakeImageFile()));
                mContext.sendBroadcast(intent);
            } catch (Exception e) {

            }

            try {
                ImageItem imageItem = ImageDataSource.createImageItem(filePath);
                // An image that fails the size check shows a toast and leaves the picker open.
                if (!MediaSizeChecker.isValidMediaSize(imageItem.width, imageItem.height, imageItem.size)) {
                    MToast.showToastMessage(R.string.img_unruler);
                    return;
                }
                String mimes = imageItem.mimeType;
                // The match ignores case, so "image/GIF" gives gifTag 1 and "image/jpeg" gives 0.
                if (mimes.toLowerCase().contains("gif")) {
                    imageItem.gifTag = 1;
                } else {
                    imageItem.gifTag = 0;
                }
                currentImageItem = imageItem;

                // A captured photo skips both cropping and preview; each listener that is set
                // receives it, the multi listener as a one-element list.
                if (!"unkown".equals(currentImageItem.mimeType)) {
                    //单选直接返回结果
                    if (mListener != null && currentImageItem != null) {
                        mListener.onSingleImageSelected(currentImageItem);
                    }

                    if (mSelectPhotosListener != null && currentImageItem != null) {
                        ArrayList<ImageItem> localMedia = new ArrayList<>();
                        localMedia.add(currentImageItem);
                        mSelectPhotosListener.onPhotosSelected(localMedia);
                    }

                    finish();
                    overridePendingTransition(0, 0);
                } else {
                    MToast.showToastMessage(R.string.unkown_img);
                }
            } catch (Exception e) {

            }

        }
        // Crop result: the temporary camera file is deleted whatever the result code.
        if (requestCode == 2020) {
            //裁剪图片返回
            File picture = new File(Environment.getExternalStorageDirectory(), "camera_temp_image.jpg");
            if (picture.exists()) {
                picture.delete();
            }

            if (resultCode == RESULT_OK) {
                Bitmap bitmap = null;
                // The cropper was started with return-data true, so the cropped bitmap arrives in
                // the "data" extra.
                bitmap = data.getExtras().getParcelable("data");

                // Named after the bitmap's hashCode inside the external cache directory; an
                // existing file with that name is deleted first.
                File file = new File(getExternalCacheDir(), String.valueOf(bitmap.hashCode()));
                if (file.exists()) {
                    file.delete();
                }
                BufferedOutputStream bos = null;
                try {
                    bos = new BufferedOutputStream(new FileOutputStream(file));
                    // Saved as JPEG at quality 100, and the stream is closed before
                    // createImageItem reads the file, so the file holds the full output.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                    bos.close();

                    ImageItem imageItem = ImageDataSource.createImageItem(file.getPath());
                    if (mListener != null) {
                        mListener.onSingleImageSelected(imageItem);
                    }
                    // The picker closes on success and on failure alike; after a failure no
                    // listener is called.
                    this.finish();
                } catch (Exception e) {
                    this.finish();
                } finally {
                    // The bitmap is recycled only after it has been compressed, since nothing
                    // reads it afterwards.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }

                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    public boolean checkPermission(String permission) {
        boolean result = false;
        // Returns true only when the permission is currently granted.
        if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            result = true;
        }
        return result;
    }

    public void showToast(String text) {
        MToast.showToastMessage(text, 0);
    }


    @Override
    public void onImageItemSelected(int position, ImageItem imageItem) {
        try {
            // A null item or position -1 marks a deselection.
            if (imageItem != null && position != -1) {
                position = position - mRecyclerAdapter.getExtraItemCount();
                currentImageItem = imageItem;
                txDone.setEnabled(true);
                if (mMaxSelectNum == 1) {
                    imagePicker.clearSelectedImages();
                    // In single mode ImagePicker ends up holding only the tapped image, looked up
                    // by its image index in the current folder.
                    imagePicker.addSelectedImageItem(position, imagePicker.getCurrentImageFolderItems().get(position), true);
                } else {
                    int selectNum = imagePicker.getSelectImageCount();
                    // In multi mode the label shows the running count, for example "完成(3)".
                    txDone.setText("完成(" + selectNum + ")");
                }
            } else {
                currentImageItem = null;
                if (mMaxSelectNum == 1) {
                    imagePicker.clearSelectedImages();
                    txDone.setEnabled(false);
                } else {
                    int selectNum = imagePicker.getSelectImageCount();
                    txDone.setText("完成(" + selectNum + ")");
                    // When the count drops to zero the button is disabled and the label goes back
                    // to plain text, so going from 1 to 0 shows "完成".
                    if (selectNum == 0) {
                        txDone.setEnabled(false);
                        txDone.setText("完成");
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as an index outside the folder list, leaves the selection and
            // button as they were.
            return;
        }
    }

    /**
     * 单选
     *
     * @param mContext
     * @param listener
     */
    public static void startActivity(Context mContext, SingleImageListener listener) {
        // Shows the camera cell and skips cropping; the next overload adds a 160×160 size, a 1:1
        // aspect and preview on.
        startActivity(mContext, listener, true, false);
    }

    public static void startActivity(Context mContext, SingleImageListener listener, boolean is_show_camera,
                                     boolean is_need_crop) {
        startActivity(mContext, listener, is_show_camera, is_need_crop, 160, 160, 1, 1, true);
    }

    public static void startActivity(Context mContext, SingleImageListener listener, boolean is_show_camera,
                                     boolean is_need_crop, int crop_image_width, int crop_image_height, int crop_aspect_x,
                                     int crop_aspect_y, boolean is_need_preview) {

        // A repeated tap or a null context drops the launch silently and leaves the listener
        // unchanged.
        if (ImageUtils2.isFastDoubleClick()) {
            return;
        }
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(mContext, ImageGifGridSelectActivity.class);
        intent.putExtra(IS_SHOW_CAMERA, is_show_camera);
        intent.putExtra(IS_NEED_CROP, is_need_crop);
        intent.putExtra(CROP_IMAGE_WIDTH, crop_image_width);
        intent.putExtra(CROP_IMAGE_HEIGHT, crop_image_height);
        intent.putExtra(CROP_ASPECT_X, crop_aspect_x);
        intent.putExtra(CROP_ASPECT_Y, crop_aspect_y);
        intent.putExtra(IS_NEED_PREVIEW, is_need_preview);
        // The listener is stored before the activity starts so the new instance finds it.
        mListener = listener;
        if (!(mContext instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(intent);
            // Suppresses the opening animation on the calling activity, or otherwise on the top
            // activity recorded by ActivityStack.
            if (mContext instanceof Activity) {
                ((Activity) mContext).overridePendingTransition(0, 0);
            } else {
                ActivityRecord activityRecord = ActivityStack.getInstance().getTopActivity();
                if (activityRecord != null && activityRecord instanceof Activity) {
                    ((Activity) activityRecord).overridePendingTransition(0, 0);
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * 多选
     *
     * @param mContext
     * @param listener
     */
    public static void startActivity(Context mContext, SelectPhotosListener listener, int max) {

        if (ImageUtils2.isFastDoubleClick()) {
            return;
        }
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(mContext, ImageGifGridSelectActivity.class);
        if (!(mContext instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Only "max" is set, so onCreate uses the defaults for camera, crop and preview.
        intent.putExtra("max", max);
        // Set before launch; a launch that throws is swallowed and leaves this listener set.
        mSelectPhotosListener = listener;
        try {
            mContext.startActivity(intent);
            if (mContext instanceof Activity) {
                ((Activity) mContext).overridePendingTransition(0, 0);
            } else {
                ActivityRecord activityRecord = ActivityStack.getInstance().getTopActivity();
                if (activityRecord != null && activityRecord instanceof Activity) {
                    ((Activity) activityRecord).overridePendingTransition(0, 0);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change, only devices that pass the model check get the grid
        // resized to the new screen width and rebound.
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth(); // 手机屏幕的宽度
        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        if (layoutParams != null) {
            if (DeviceModelChecks.isHuaweiHonorModelList()) {
                layoutParams.width = screenWidth;
                mRecyclerView.setLayoutParams(layoutParams);
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    public interface SingleImageListener {
        /**
         * Receives the single image from the done button, the preview, the camera or the crop
         * result.
         */
        void onSingleImageSelected(ImageItem pathList);
    }

    public interface SelectPhotosListener {
        /**
         * Receives the selected images; single mode also uses it with a one-element list.
         */
        void onPhotosSelected(ArrayList<ImageItem> pathList);
    }

    private void cropImage(String path) {
        // An empty path closes the picker without a callback.
        if (TextUtils.isEmpty(path)) {
            this.finish();
            return;
        }

        // The crop extras come from onCreate's values; request code 2020 routes the cropped bitmap
        // back to onActivityResult.
        Intent intent = new Intent(ImageGifGridSelectActivity.this, CropImageActivity.class);
        intent.putExtra("image-path", path);// 原图路径
        intent.putExtra("scale", false);
        intent.putExtra("aspectX", mAspectX);// 裁减框宽度比例
        intent.putExtra("aspectY", mAspectY);// 裁减框高度比例
        intent.putExtra("outputX", mCropImageWidth);// 裁剪后图片的宽度
        intent.putExtra("outputY", mCropImageHeight);// 裁剪之后图片的高度
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2020);  //此处跳转到裁剪
    }

}
