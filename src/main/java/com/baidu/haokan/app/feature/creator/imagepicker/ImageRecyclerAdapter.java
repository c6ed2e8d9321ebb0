/*
 * Feeds a RecyclerView grid of image items, optionally led by a camera tile. View type 0 is the
 * camera tile and 1 an image tile, and getItemViewType, getItemCount and getItem all apply the
 * same one-slot shift while showCamera is true. Image tiles send thumbnail taps to the registered
 * listener and checkbox taps to the shared ImagePicker instance, whose image loader draws each
 * thumbnail as a thumbnailSize square. The camera tile asks the hosting activity for camera
 * permission, then either starts capture or requests the permission.
 */
package com.baidu.haokan.app.feature.creator.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.creator.imagepicker.utils.ImageUtils2;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

public class ImageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity mActivity;
    public ArrayList<ImageItem> imageItems;
    public int thumbnailSize;
    /**
     * While true, adapter position p maps to list index p - 1, and position 0 is the camera tile.
     */
    public boolean showCamera = true;
    public OnImageItemClickListener itemClickListener;
    public ImagePicker imagePicker;
    public LayoutInflater mInflater;

    public void setItemClickListener(OnImageItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setImageItems(ArrayList<ImageItem> imageItems) {
        // A null or empty list becomes a fresh empty list, so getItemCount never dereferences
        // null; a non-empty list is kept by reference.
        if (imageItems != null && imageItems.size() != 0) {
            this.imageItems = imageItems;
        } else {
            this.imageItems = new ArrayList<>();
        }

        // Every row is rebound, since the list and its size may both have changed.
        notifyDataSetChanged();
    }

    public ImageRecyclerAdapter(Activity activity, ArrayList<ImageItem> imageItems) {
        mActivity = activity;
        if (imageItems != null && imageItems.size() != 0) {
            this.imageItems = imageItems;
        } else {
            this.imageItems = new ArrayList<>();
        }

        // This one value is the row height of both tile kinds and the width and height passed to
        // the image loader.
        thumbnailSize = ImageUtils2.getImageItemWidth(mActivity);
        imagePicker = ImagePicker.getInstance();
        showCamera = true;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 comes from getItemViewType only for the camera slot; any other value builds an
        // image tile.
        if (viewType == 0) {
            return new CameraViewHolder(mInflater.inflate(R.layout.adapter_camera_item, parent, false));
        } else {
            return new ImageViewHolder(mInflater.inflate(R.layout.adapter_image_list_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CameraViewHolder) {
            ((CameraViewHolder) holder).bind();
        } else if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).bind(position);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // With the camera shown, position 0 gives 0 and position 3 gives 1, which binds
        // imageItems.get(2).
        return showCamera && position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // For example, 5 images with the camera shown give 6 rows.
        return showCamera ? imageItems.size() + 1 : imageItems.size();
    }

    public ImageItem getItem(int position) {
        // With the camera shown, position 0 is the camera entry and images are shifted by one
        if (showCamera) {
            if (position == 0) {
                // Only the camera slot yields null, and image holders are never bound there.
                return null;
            }
            return imageItems.get(position - 1);
        } else {
            return imageItems.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the adapter position, so it shifts whenever items are inserted or removed
        // ahead of it.
        return position;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView thumbnailView;
        public View checkBox;

        public ImageViewHolder(View view) {
            super(view);
            rootView = view;
            thumbnailView = view.findViewById(R.id.iv_thumb);
            checkBox = view.findViewById(R.id.checkView);
            // The row height is fixed to thumbnailSize while the width fills the span.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbnailSize));
        }

        public void bind(final int position) {
            // The item is fetched through getItem, so the camera offset is already applied.
            final ImageItem item = getItem(position);

            thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position handed on is the adapter position, which includes the
                        // camera slot when it is shown.
                        itemClickListener.onImageItemClick(rootView, item, position);
                    }
                }
            });

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This also passes the adapter position, not the list index.
                    imagePicker.addSelectedImageItem(position, item, false);
                }
            });

            imagePicker.getImageLoader().displayImage(mActivity, item.path, thumbnailView, thumbnailSize, thumbnailSize);
        }
    }

    class CameraViewHolder extends RecyclerView.ViewHolder {
        public View cameraView;

        public CameraViewHolder(View view) {
            super(view);
            cameraView = view;
        }

        public void bind() {
            // Layout params are set again on every bind, not once in the constructor.
            cameraView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbnailSize));
            cameraView.setTag(null);
            cameraView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCamera();
                }
            });
        }

        private void openCamera() {
            // mActivity must be an ImageGifGridSelectActivity, or this cast throws ClassCastException.
            if (((ImageGifGridSelectActivity) mActivity).checkPermission(Manifest.permission.CAMERA)) {
                // The captured result comes back to the activity under request code 1001.
                imagePicker.takePicture(mActivity, 1001);
            } else {
                // The user's answer arrives in the activity's onRequestPermissionsResult with
                // request code 2.
                ActivityCompat.requestPermissions(mActivity, new String[]{ Manifest.permission.CAMERA}, 2);
            }
        }
    }

    public interface OnImageItemClickListener {
        void onImageItemClick(View view, ImageItem imageItem, int position);
    }
}
