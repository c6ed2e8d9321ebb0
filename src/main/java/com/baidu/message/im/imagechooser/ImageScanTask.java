/*
 * Queries the media store for JPEG and PNG images ordered by modification date and groups them by
 * parent directory into the images list. The constructor also sets that list as the task result
 * delivered to the callback. Each row gives a path and a media id. Its directory's ImageGroup is
 * found by name with indexOf, created on first use and extended afterwards. Files that fail the
 * size check are skipped, so a directory whose files all fail gets no group. The task reports true
 * when the scan completes and false when any exception is thrown.
 */
package com.baidu.message.im.imagechooser;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.baidu.android.imsdk.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 扫描图片，并生成图片组信息。
 */
public class ImageScanTask extends ImageLoadTask {
    public String logTag = getClass().getSimpleName();
    public Context context = null;
    public ArrayList<ImageGroup> images = new ArrayList<ImageGroup>();

    public ImageScanTask(Context context, LoadCallback listener) {
        this.context = context;
        // The result is this same list, so the callback receives the groups filled in during the
        // scan.
        this.result = images;
        super.setListener(listener);
    }

    @Override
    public Object doInBackground(Object... args) {
        // The task is started without arguments (an Object array), and the scan reads none.
        return scanImages();
    }

    public Boolean scanImages(Void... params) {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        // Matches rows whose MIME type is either of the two values bound in the query arguments.
        String selection = MediaStore.Images.Media.MIME_TYPE + "=?" + " or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";
        Cursor cursor = null;
        try {
            cursor = resolver
                    .query(mImageUri, null, selection, new String[] {
                            "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);
            // An empty result leaves the list empty and still returns true.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (true) {
                    String path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    File imageFile = new File(path);
                    String dirPath;
                    String dirName;
                    // A path with no parent, such as a bare file name, makes the file its own
                    // group name and path.
                    if (imageFile.getParentFile() != null) {
                        dirName = imageFile.getParentFile().getName();
                        dirPath = imageFile.getParent();
                    } else {
                        dirName = imageFile.getName();
                        dirPath = imageFile.getPath();
                    }

                    ImageGroup group = new ImageGroup();
                    group.setDirName(dirName);
                    group.setDirPath(dirPath);
                    // indexOf relies on ImageGroup.equals, so only the directory name decides
                    // which group an image joins.
                    int index = images.indexOf(group);
                    if (index >= 0) {
                        // image size < 100 bytes which is invalid image.
                        if (imageFile.length() > 100) {
                            images.get(index).addImage(new ImageGroup.ImageEntry(path, id, ""));
                        }
                    } else {
                        // The group is added only when its first image passes the size check,
                        // which keeps empty groups out.
                        if (imageFile.length() > 100) {
                            ImageGroup.ImageEntry img = new ImageGroup.ImageEntry(path, id, "");
                            group.addImage(img);
                            images.add(group);
                        }
                    }
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a failed query, ends the scan with false, and groups built so
            // far stay in the list.
            LogUtils.e(logTag, e.getMessage());
            return false;
        } finally {
            // The cursor is closed on both the success and the failure path.
            if (cursor != null) {
                cursor.close();
            }
        }

        return true;
    }

}
