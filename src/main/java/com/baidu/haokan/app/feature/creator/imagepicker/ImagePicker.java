package com.baidu.haokan.app.feature.creator.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picker's shared state for one picking session: the device's picture folders, the folder in
 * view, the picked pictures in pick order, and the file a camera shot goes to.
 */
public class ImagePicker {
    private static final ImagePicker INSTANCE = new ImagePicker();

    private PickerImageLoader imageLoader = new PickerImageLoader();
    private List<ImageFolder> imageFolders = new ArrayList<>();
    private int currentImageFolderPosition;
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private File takeImageFile;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    /**
     * Forgets the folders and the picks of the last session.
     */
    public void clear() {
        imageFolders = new ArrayList<>();
        currentImageFolderPosition = 0;
        selectedImages.clear();
    }

    public PickerImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(PickerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setImageFolders(List<ImageFolder> imageFolders) {
        this.imageFolders = imageFolders != null ? imageFolders : new ArrayList<ImageFolder>();
    }

    public void setCurrentImageFolderPosition(int position) {
        currentImageFolderPosition = position;
    }

    /**
     * The pictures of the folder in view; empty before the folders are read.
     */
    public ArrayList<ImageItem> getCurrentImageFolderItems() {
        if (currentImageFolderPosition < 0 || currentImageFolderPosition >= imageFolders.size()) {
            return new ArrayList<>();
        }
        return imageFolders.get(currentImageFolderPosition).images;
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public int getSelectImageCount() {
        return selectedImages.size();
    }

    public void clearSelectedImages() {
        for (ImageItem item : selectedImages) {
            item.isSelect = false;
        }
        selectedImages.clear();
    }

    /**
     * Picks (isAdd) or drops the picture; a picture is picked once.
     */
    public void updateSelectedImage(ImageItem item, boolean isAdd) {
        if (item == null) {
            return;
        }
        if (isAdd) {
            if (!selectedImages.contains(item)) {
                selectedImages.add(item);
            }
        } else {
            selectedImages.remove(item);
        }
        item.isSelect = isAdd;
    }

    public void setImageItemSelected(ImageItem item, boolean selected) {
        updateSelectedImage(item, selected);
    }

    /**
     * The same as updateSelectedImage for the picture at position of the folder in view.
     */
    public void addSelectedImageItem(int position, ImageItem item, boolean isAdd) {
        updateSelectedImage(item, isAdd);
    }

    public File getTakeImageFile() {
        return takeImageFile;
    }

    /**
     * Opens the camera app to shoot into a new file under the pictures folder; the result comes
     * back to the activity under requestCode.
     */
    public void takePicture(Activity activity, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        takeImageFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".imagepicker.fileprovider", takeImageFile);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (Exception e) {
            uri = Uri.fromFile(takeImageFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
    }
}
