/*
 * Backs a picker grid of local images in which an optional note cell and an optional camera cell
 * come before the image cells, and cell positions map to list indices by subtracting the count of
 * those extra cells. Image cells load square rounded thumbnails, label GIFs and long images, and
 * dim cells that are locked or over the size limit. Selection state lives on the ImageItem
 * objects, plus singleSelectedItem in single-select mode or the ImagePicker's selected list in
 * multi-select mode. The lock and unlock helpers rewrite these flags across the whole list and
 * call notifyDataSetChanged, so visible cells rebind from them. The camera cell asks the hosting
 * activity, which is cast to ImageGifGridSelectActivity, for camera permission before taking a
 * picture.
 */
package com.baidu.haokan.app.feature.creator.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.detail.comment.MediaSizeChecker;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.rm.utils.DisplayUtils;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片list适配器
 */
public class ImageGifRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the leading note cell; the camera cell uses 0 and image cells use 1, so
     * onCreateViewHolder and getItemViewType must agree on all three values.
     */
    public static final int ITEM_TYPE_NOTE = 2;
    public Activity mActivity;
    public LayoutInflater mInflater;
    public ArrayList<ImageItem> imageItems;
    public OnImageItemClickListener itemClickListener;
    public OnImageItemSelectedListener itemSelectedListener;
    public boolean showCamera;
    public boolean showCheckbox;
    /**
     * Defaults to true and has no setter here, so the note cell takes position 0 unless the field
     * is assigned directly.
     */
    public boolean showNote = true;
    public ViewGroup.LayoutParams itemLayoutParams;
    /**
     * Holds the most recently created camera holder so the lock helpers can flip its cameraLocked
     * flag before asking for a rebind; it stays null until a camera cell has been created.
     */
    public GifCameraViewHolder cameraViewHolder = null;
    /**
     * Used only when mMaxSelectNum is 1; it is matched to other items by path, not by identity.
     */
    public ImageItem singleSelectedItem = null;
    /**
     * A value of 1 switches the checkbox handler to single-select mode; any other value uses the
     * ImagePicker's selected list and treats this as the cap.
     */
    public int mMaxSelectNum = 1;
    public ImagePicker imagePicker;
    public RequestOptions mOptions;

    /**
     * A null or empty list is replaced by a fresh list, so imageItems is never null and
     * getItemCount works without checks.
     */
    public ImageGifRecyclerAdapter(Activity activity, ArrayList<ImageItem> images) {
        mActivity = activity;
        if (images == null || images.size() == 0)
            imageItems = new ArrayList<>();
        else
            imageItems = images;
        // Cell side is a quarter of the screen width minus two 1dp margins; for example, a 1080px
        // screen at 3px per dp gives 270 - 6 = 264px.
        int side = ScreenManager.get().getScreenWidth() / 4 - 2 * DisplayUtils.dip2pix(mActivity, 1);
        itemLayoutParams = new ViewGroup.LayoutParams(side, side);
        RoundCornerTransform cornerTransform = new RoundCornerTransform(mActivity, 2);
        cornerTransform.setCornerFlags(true, true, true, true);
        // Thumbnails are decoded at half the cell side (132px in the example above), and the same
        // grey color serves as both placeholder and error image.
        mOptions = new RequestOptions()
                .override(side / 2, side / 2)
                .placeholder(R.color.color_f5f5f5)
                .transform(cornerTransform)
                .error(R.color.color_f5f5f5);
        // Installs the picker's image loader on the shared ImagePicker instance, so it affects any
        // other user of that instance.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PickerImageLoader());
        showCamera = true;
        showCheckbox = true;
        mInflater = LayoutInflater.from(activity);
    }

    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnImageItemSelectedListener(OnImageItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    /**
     * Replaces the list the same way as the constructor and rebinds every cell.
     */
    public void setImageItems(ArrayList<ImageItem> images) {
        if (images == null || images.size() == 0)
            imageItems = new ArrayList<>();
        else
            imageItems = images;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The camera holder is cached as it is created; the lock helpers work through that
        // reference.
        if (viewType == ITEM_TYPE_NOTE) {
            View noteView = mInflater.inflate(R.layout.adapter_note_item, parent, false);
            return new NoteViewHolder(noteView);
        }else if (viewType == 0) {
            View cameraView = mInflater.inflate(R.layout.adapter_gifcamera_item, parent, false);
            cameraViewHolder =  new GifCameraViewHolder(cameraView);
            return cameraViewHolder;
        } else {
            View imageView = mInflater.inflate(R.layout.adapter_image_gif_list_item, parent, false);
            return new ImageViewHolder(imageView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With both extras shown, position 0 is the note, 1 is the camera and 2 onward are images;
        // without the camera, only position 0 is special.
        if (showNote) {
            if (position == 0) {
                return ITEM_TYPE_NOTE;
            }
            return (showCamera ? (position - 1) == 0 ? 0 : 1 : 1);
        }
        return (showCamera ? position == 0 ? 0 : 1 : 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The note cell has no data to bind, so only a log line is written for it.
        if (holder instanceof NoteViewHolder) {
            Log.i("NoteViewHolder","NoteViewHolder");
        }else if (holder instanceof GifCameraViewHolder) {
            ((GifCameraViewHolder) holder).bindCamera();
        } else if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).bind(position);
        }

    }

    @Override
    public int getItemCount() {
        return imageItems.size() + getExtraItemCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns 0, 1 or 2, and every conversion from adapter position to list index goes through it.
     */
    public int getExtraItemCount() {
        int extraCount = 0;
        if (showNote)
            extraCount++;
        return (showCamera ? ++extraCount : extraCount);
    }


    /**
     * Subtracts the extra cells; with note and camera both shown, position 2 maps to imageItems
     * index 0.
     */
    public ImageItem getImageItem(int position) {
        return imageItems.get(position - getExtraItemCount());
    }

    /**
     * 拍照ICON  ViewHolder
     */
    class GifCameraViewHolder extends RecyclerView.ViewHolder {
        public View cameraView;
        public ImageView shadowView;

        /**
         * While true, the camera cell shows its dim overlay and ignores taps; selection code sets
         * it and then calls notifyDataSetChanged so bindCamera redraws the overlay.
         */
        public boolean cameraLocked = false;

        public GifCameraViewHolder(View itemView) {
            super(itemView);
            cameraView = itemView;
            shadowView = (ImageView) itemView.findViewById(R.id.img_unable_shadow);
        }

        public void bindCamera() {
            cameraView.setLayoutParams(itemLayoutParams);
            cameraView.setTag(null);
            cameraView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!cameraLocked)
                        openCamera();
                }
            });
            if(cameraLocked){
                shadowView.setVisibility(View.VISIBLE);
            }else{
                shadowView.setVisibility(View.GONE);
            }
            adjustItemSize(itemView);
        }

        private void openCamera() {
            // Without camera permission, this asks for it with request code 2 and does not start
            // the camera; the user has to tap again once permission is granted.
            if(!((ImageGifGridSelectActivity)mActivity).checkPermission(Manifest.permission.CAMERA)){
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA},2);
            }else {
                imagePicker.takePicture(mActivity, 1001);
            }
        }
    }

    /**
     * 普通图片显示 ViewHolder
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView thumbView;
        public View selectedCheckView;
        public ImageView shadowView;
        public ImageView checkBoxView;

        public View bottomTipLayout;
        public TextView bottomTipText;

        public ImageViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            thumbView = (ImageView) itemView.findViewById(R.id.iv_thumb);
            selectedCheckView = itemView.findViewById(R.id.selected_check);
            checkBoxView = (ImageView) itemView.findViewById(R.id.list_item_cb);
            shadowView = (ImageView) itemView.findViewById(R.id.img_unable_shadow);
            bottomTipLayout = itemView.findViewById(R.id.rl_bottom_tip);
            bottomTipText = (TextView) itemView.findViewById(R.id.ugc_right_bottom_tip);
            itemView.setLayoutParams(itemLayoutParams);
            // showCheckbox is read only here, when the holder is created, so changing it later
            // affects only holders created afterwards.
            if (showCheckbox) {
                selectedCheckView.setVisibility(View.VISIBLE);
            } else {
                selectedCheckView.setVisibility(View.GONE);
            }
        }

        public void bind(final int position) {
            final ImageItem item = getImageItem(position);
            thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on locked or oversize cells show a reason and never reach the click
                    // listener; the locked message takes priority.
                    if (item.isLocked || isOverSize(item.size)) {
                        if(item.isLocked)
                            MToast.showToastMessage("最多选择"+mMaxSelectNum+"张照片");
                        else if(isOverSize(item.size))
                            MToast.showToastMessage(R.string.img_unruler);
                        return;
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onImageItemClick(rootView, item, position);
                    }
                }
            });
            selectedCheckView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Single-select mode: a second tap on the selected item (same path) clears
                        // the selection, and a tap on any other item is refused while one is
                        // selected.
                        if (mMaxSelectNum == 1) {
                            if (singleSelectedItem != null) {
                                if (singleSelectedItem.path.equals(item.path)) {
                                    item.isSelect = false;
                                    singleSelectedItem = null;
                                    // clearSingleSelection unlocks every item and the camera;
                                    // other items already had isSelect cleared by
                                    // selectSingleItem.
                                    clearSingleSelection();
                                    if (itemSelectedListener != null)
                                        itemSelectedListener.onImageItemSelected(position, null);
                                } else {
                                    MToast.showToastMessage(R.string.ugc_preview_selected_max_photos_single_select);
                                }
                            } else {
                                if (MediaSizeChecker.isValidMediaSize(item.width, item.height, item.size)) {
                                    item.isSelect = true;
                                    singleSelectedItem = item;
                                    selectSingleItem(item);
                                    if (itemSelectedListener != null)
                                        itemSelectedListener.onImageItemSelected(position, singleSelectedItem);
                                    // Set after the rebind has been requested; that rebind happens
                                    // on a later layout pass, which reads the flag to play the
                                    // shake animation once.
                                    item.isAninmate = true;
                                } else {
                                    MToast.showToastMessage(R.string.img_unruler);
                                }
                            }
                        } else {
                            if (!item.isSelect) {
                                // The cap is checked before the size check, so a full selection
                                // refuses new items even when they are valid.
                                if (imagePicker.getSelectedImages().size() == mMaxSelectNum) {
                                    MToast.showToastMessage("最多选择"+mMaxSelectNum+"张照片");
                                    return;
                                }
                                if (MediaSizeChecker.isValidMediaSize(item.width, item.height, item.size)) {
                                    item.isSelect = true;
                                    imagePicker.updateSelectedImage(item, true);
                                    if (itemSelectedListener != null) {
                                        itemSelectedListener.onImageItemSelected(position, item);
                                    }
                                    // Once anything is selected in multi-select mode, the camera
                                    // is locked; it is unlocked only when the selection drops to
                                    // zero.
                                    lockCamera();
                                } else {
                                    MToast.showToastMessage(R.string.img_unruler);
                                }
                                // Reaching the cap locks every other cell; for example, with a cap
                                // of 9, the ninth valid selection calls selectItems.
                                if (imagePicker.getSelectedImages().size() == mMaxSelectNum) {
                                    selectItems(imagePicker.getSelectedImages());
                                }
                                item.isAninmate = true;

                            } else {
                                item.isSelect = false;
                                imagePicker.updateSelectedImage(item, false);
                                if (itemSelectedListener != null)
                                    itemSelectedListener.onImageItemSelected(position, null);
                                // Any deselection brings the count below the cap, so all cells are
                                // unlocked again.
                                if(imagePicker.getSelectedImages().size() < mMaxSelectNum){
                                    unlockAllItems();
                                }
                                // unlockCamera already rebinds every cell, so the else branch only
                                // has to cover the case where some items remain selected.
                                if( imagePicker.getSelectedImages().size() == 0){
                                    unlockCamera();
                                }else{
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            });
            HaokanGlide.with(mActivity)
                    .asBitmap()
                    .apply(mOptions)
                    .load(Uri.fromFile(new File(item.path)))
                    .into(thumbView);

            // gifTag -1 means the type is not known yet; the MIME type is looked up once and
            // cached as 1 for GIF or 0 otherwise. If the MIME type is null, the exception is
            // caught and the tag stays -1, so the lookup is retried on the next bind.
            if(item.gifTag == -1){
                item.mimeType = ImageDataSource.getMimeType(item.path);
                try {
                    if(item.mimeType.toLowerCase().contains("gif")){
                        item.gifTag = 1;
                    }else{
                        item.gifTag = 0;
                    }
                } catch (Exception e) {
                }
            }
            if (item.isSelect) {
                checkBoxView.setImageResource(R.drawable.ugc_selected_icon);
                // isAninmate is cleared right after the shake starts, so later rebinds of the same
                // item show the selected icon without animating.
                if(item.isAninmate){
                    Animation shakeAnimation = AnimationUtils.loadAnimation(mActivity,R.anim.ugc_checkshake);
                    checkBoxView.startAnimation(shakeAnimation);
                    item.isAninmate = false;
                }
            } else {
                checkBoxView.setImageResource(R.drawable.ugc_unselect_thumb_icon);
            }
            if (item.isLocked || isOverSize(item.size)) {
                shadowView.setVisibility(View.VISIBLE);
            } else {
                shadowView.setVisibility(View.GONE);
            }
            // An item that is both a GIF and a long image gets the GIF label, because gifTag is
            // tested first.
            if(item.gifTag == 1 || item.isLongImg){
                bottomTipLayout.setVisibility(View.VISIBLE);
                if(item.gifTag == 1){
                    bottomTipText.setText(mActivity.getResources().getString(R.string.bdcomment_item_gif_lable_text));
                }else if(item.isLongImg){
                    bottomTipText.setText(mActivity.getResources().getString(R.string.bdcomment_item_long_pic_lable_text));
                }
            }else{
                bottomTipLayout.setVisibility(View.GONE);
            }
            // Runs after the layout parameters are set, so its device-specific size wins.
            adjustItemSize(itemView);
        }

    }

    private class NoteViewHolder extends RecyclerView.ViewHolder {
        public View noteView;
        public NoteViewHolder( View noteView) {
            super(noteView);
            this.noteView = noteView;
        }
    }

    /**
     * Limit is 5 * 1024 * 1024 * 3 = 15,728,640 bytes; the int product fits without overflow
     * before it is widened for the comparison with the long size.
     */
    private boolean isOverSize(long size) {
        return size > 5 * 1024 * 1024 * 3;
    }

    public interface OnImageItemClickListener {
        void onImageItemClick(View view, ImageItem imageItem, int position);
    }

    public interface OnImageItemSelectedListener {
        void onImageItemSelected(int position, ImageItem item);
    }

    /**
     * 在特定机型上将条目宽高调整为屏幕宽度的四分之一
     */
    public void adjustItemSize(View view) {
        // On the devices matched by DeviceModelChecks, cells become exactly a quarter of the
        // window's display width with no margin taken off; for example, 1080px gives 270px.
        if (DeviceModelChecks.isHuaweiHonorModelList()) {
            int width = mActivity.getWindowManager().getDefaultDisplay().getWidth();// 屏幕宽（像素，如：480px）
            width = width / 4;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            params.height = width;
            view.setLayoutParams(params);
        }
    }

    /**
     * Does not notify the adapter; item count and view types change only at the next rebind.
     */
    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }

    /**
     * Matches by path, so the item with the same path is selected and unlocked while every other
     * item is deselected and locked, and the camera is locked.
     */
    public void selectSingleItem(ImageItem item) {
        for (int i = 0; i<imageItems.size(); i++){
            if(!imageItems.get(i).path.equals(item.path)) {
                imageItems.get(i).isLocked = true;
                imageItems.get(i).isSelect = false;
            }else{
                imageItems.get(i).isLocked = false;
                imageItems.get(i).isSelect = true;
            }
        }
        if(cameraViewHolder != null) {
            cameraViewHolder.cameraLocked = true;
        }

        notifyDataSetChanged();
    }

    /**
     * Locks and deselects every grid item, then unlocks and selects only the objects in the given
     * list; it is called with the ImagePicker's selected list once the cap is reached.
     */
    public void selectItems(ArrayList<ImageItem> items) {
        for (int i = 0; i<imageItems.size(); i++){
            imageItems.get(i).isLocked = true;
            imageItems.get(i).isSelect = false;
        }
        for (int i = 0; i<items.size(); i++){
            items.get(i).isLocked = false;
            items.get(i).isSelect = true;
        }
        if(cameraViewHolder != null)
            cameraViewHolder.cameraLocked = true;
        notifyDataSetChanged();
    }

    /**
     * Sets the camera flag only when a camera cell has been created; the full rebind then redraws
     * its overlay.
     */
    public void lockCamera() {
        if(cameraViewHolder != null)
            cameraViewHolder.cameraLocked = true;
        notifyDataSetChanged();
    }

    public void unlockCamera() {
        if(cameraViewHolder != null)
            cameraViewHolder.cameraLocked = false;
        notifyDataSetChanged();
    }

    /**
     * Clears only isLocked and leaves isSelect and the camera lock as they are.
     */
    public void unlockAllItems() {
        for (int i = 0; i<imageItems.size(); i++){
            imageItems.get(i).isLocked = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Unlocks items and the camera and drops the single selection, but leaves each item's isSelect
     * flag as it is; the caller clears the selected item's flag itself.
     */
    public void clearSingleSelection() {
        for (int i = 0; i<imageItems.size(); i++){
            imageItems.get(i).isLocked = false;
        }
        singleSelectedItem = null;
        if(cameraViewHolder!= null)
            cameraViewHolder.cameraLocked = false;
        notifyDataSetChanged();
    }

    /**
     * Unlike clearSingleSelection, this also resets isSelect on every item; it does not touch the
     * ImagePicker's selected list.
     */
    public void clearAllSelection() {
        for (int i = 0; i<imageItems.size(); i++){
            imageItems.get(i).isLocked = false;
            imageItems.get(i).isSelect = false;
        }
        singleSelectedItem = null;
        if(cameraViewHolder!= null)
            cameraViewHolder.cameraLocked = false;
        notifyDataSetChanged();
    }
}
