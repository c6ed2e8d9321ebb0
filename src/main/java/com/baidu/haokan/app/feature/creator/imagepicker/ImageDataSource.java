/*
 * Loads the media store's pictures on a background thread started in the constructor, so creating
 * an instance is what starts the read. load filters the rows and groups them into ImageFolder
 * entries. The result is then posted to the main looper and delivered to the callback unless the
 * activity is finishing. createImageItem and getMimeType read a single file's header with
 * BitmapFactory rather than querying the store.
 */
package com.baidu.haokan.app.feature.creator.imagepicker;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's pictures from the media store on a worker thread and hands them to the
 * callback grouped by folder: first an "all pictures" folder, then one per directory, newest
 * pictures first. A path limits the read to that directory.
 */
public class ImageDataSource {
    /**
     * Mime type given to pictures whose store row or file header has none; load then sets their
     * gifTag to 0.
     */
    public static final String UNKNOWN_MIME = "unkown";

    private final Activity activity;
    private final String path;
    private final ImageDataCallback callback;

    public ImageDataSource(Activity activity, String path, ImageDataCallback callback) {
        this.activity = activity;
        this.path = path;
        this.callback = callback;
        // No reference to the thread is kept; a late result is dropped only by the check on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ImageFolder> folders = load();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A finishing activity gets no callback, so the picker is not updated
                        // after it closes.
                        if (ImageDataSource.this.callback != null && !ImageDataSource.this.activity.isFinishing()) {
                            ImageDataSource.this.callback.onImagesLoaded(folders);
                        }
                    }
                });
            }
        }, "ImageDataSource").start();
    }

    private List<ImageFolder> load() {
        List<ImageFolder> folders = new ArrayList<>();
        // The column order here is the index order read below: 0 is the name through 6, the date
        // added.
        String[] projection = {
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATE_ADDED};
        String selection = null;
        String[] args = null;
        if (!TextUtils.isEmpty(path)) {
            // "like ?" with path + "%" matches every path that starts with it. For example,
            // "/sdcard/DCIM" matches "/sdcard/DCIM/Camera/a.jpg", and also "/sdcard/DCIM2/b.jpg".
            selection = MediaStore.Images.Media.DATA + " like ?";
            args = new String[]{path + "%"};
        }
        ArrayList<ImageItem> all = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.name = cursor.getString(0);
                item.path = cursor.getString(1);
                item.size = cursor.getLong(2);
                item.width = cursor.getInt(3);
                item.height = cursor.getInt(4);
                item.mimeType = cursor.getString(5);
                item.addTime = cursor.getLong(6);
                // Rows whose file is gone, or whose size is 0 or less, are skipped, so no folder
                // lists them.
                if (TextUtils.isEmpty(item.path) || !new File(item.path).exists() || item.size <= 0) {
                    continue;
                }
                if (TextUtils.isEmpty(item.mimeType)) {
                    item.mimeType = UNKNOWN_MIME;
                }
                // For example, "image/gif" and "IMAGE/GIF" give 1, while "image/jpeg" and the
                // unknown type give 0.
                item.gifTag = item.mimeType.toLowerCase().contains("gif") ? 1 : 0;
                all.add(item);
                File dir = new File(item.path).getParentFile();
                ImageFolder folder = new ImageFolder();
                folder.name = dir.getName();
                folder.path = dir.getAbsolutePath();
                // indexOf relies on ImageFolder.equals, which compares paths, so this throwaway
                // folder finds an existing one for the same directory.
                int index = folders.indexOf(folder);
                if (index < 0) {
                    // Rows arrive newest first, so each folder's cover is its first and newest
                    // picture.
                    folder.cover = item;
                    folders.add(folder);
                } else {
                    folder = folders.get(index);
                }
                folder.images.add(item);
            }
        } catch (Exception e) {
            // No access to the media store: no pictures.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // For example, rows a (dir X), b (dir Y) and c (dir X) give [all: a,b,c], [X: a,c], [Y:
        // b]. With no usable rows the list stays empty, with no all folder; a failed query keeps
        // whatever was read before the exception.
        if (!all.isEmpty()) {
            ImageFolder allFolder = new ImageFolder();
            allFolder.name = "全部图片";
            allFolder.path = "/";
            allFolder.cover = all.get(0);
            allFolder.images = all;
            folders.add(0, allFolder);
        }
        return folders;
    }

    /**
     * An item for a picture file that is not in the media store yet (a camera shot, a cropped
     * picture): its size, pixel size and mime type come from the file itself.
     */
    public static ImageItem createImageItem(String filePath) {
        ImageItem item = new ImageItem();
        File file = new File(filePath);
        item.path = filePath;
        item.name = file.getName();
        item.size = file.length();
        // Kept in seconds, the same unit as the DATE_ADDED value of loaded items.
        item.addTime = file.lastModified() / 1000;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read: no bitmap is allocated, and just outWidth, outHeight and
        // outMimeType are filled.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        item.width = options.outWidth;
        item.height = options.outHeight;
        item.mimeType = TextUtils.isEmpty(options.outMimeType) ? UNKNOWN_MIME : options.outMimeType;
        return item;
    }

    /**
     * The picture file's mime type as its header tells it, or null when the file is no picture
     * that BitmapFactory reads.
     */
    public static String getMimeType(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options.outMimeType;
    }
}
