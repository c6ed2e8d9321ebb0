/*
 * Fills the image grid of one folder and handles picking images. Each cell shows a thumbnail and a
 * check mark that reflects ImageSelection, which holds selection state outside the adapter, so the
 * marks stay correct when cells are recycled. Tapping the check mark adds or removes the path and
 * reports the new count to the hosting activity. An addition is refused, with a dialog, once
 * ImageSelection.maxSelectCount is reached. The context passed in must be an ImageChooseActivity,
 * because the constructor casts it.
 */
package com.baidu.message.im.imagechooser;

import com.baidu.message.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
    public Context context = null;
    public ImageChooseActivity activity = null;

    public ArrayList<ImageGroup.ImageEntry> items = new ArrayList<ImageGroup.ImageEntry>();

    public static Context getContext(ImageAdapter adapter) {
        return adapter.context;
    }

    public static ImageChooseActivity getActivity(ImageAdapter adapter) {
        return adapter.activity;
    }

    public ImageAdapter(Context context, ArrayList<ImageGroup.ImageEntry> items) {
        this.items = items;
        this.context = context;
        // Throws ClassCastException if the context is not an ImageChooseActivity.
        this.activity = (ImageChooseActivity) context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getImageEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ImageGroup.ImageEntry getImageEntry(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder = null;
        if (convertView == null) {
            holder = new ImageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.im_image_chooser_list_item,
                    null);
            holder.thumbView = (PhotoImageView) convertView.findViewById(R.id.list_item_iv);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.list_item_cb);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        final ImageGroup.ImageEntry entry = getImageEntry(position);
        // The path tag marks which image this recycled cell now shows.
        holder.thumbView.setTag(entry.path);
        Bitmap thumbnail = ThumbnailLoader.getInstance(context).loadBitmap(entry, holder.thumbView.getPoint(),
                ThumbnailLoader.createLoadListener(holder, entry.path, R.drawable.im_pic_thumb,
                        R.drawable.im_pic_thumb));
        if (thumbnail != null) {
            holder.thumbView.setImageBitmap(thumbnail);
            // The bitmap and its path are recorded on the holder only when the loader returns a
            // bitmap at once.
            holder.thumbBitmap = thumbnail;
            holder.path = entry.path;
        } else {
            holder.thumbView.setImageResource(R.drawable.im_pic_thumb);
        }
        // The mark is set on every bind because a recycled cell may still show the previous
        // image's state.
        if (!ImageSelection.isSelected(entry.path)) {
            holder.checkBox.setImageResource(R.drawable.im_chooser_unselect);
        } else {
            holder.checkBox.setImageResource(R.drawable.im_chooser_selected);
        }
        final ImageViewHolder viewHolder = holder;
        // A new listener is set on each bind so that it captures this position's entry, replacing
        // the one from the cell's earlier image.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read again at click time rather than at bind time, so the tap
                // toggles the current state.
                if (ImageSelection.isSelected(entry.path)) {
                    ImageSelection.removeSelected(entry.path);
                    getActivity(ImageAdapter.this).updateSending(ImageSelection.getSelectedCount());
                    viewHolder.checkBox.setImageResource(R.drawable.im_chooser_unselect);
                } else {
                    // For example, with maxSelectCount 9 and 9 images already chosen, a tenth tap
                    // shows the dialog and leaves the selection unchanged.
                    if (ImageSelection.getSelectedCount() >= ImageSelection.maxSelectCount) {
                        ImageSelection.showMaxDialog(getContext(ImageAdapter.this));
                    } else {
                        String thumb = entry.thumbnailPath;
                        // A missing thumbnail path falls back to the cached file for the image,
                        // and then to an empty string if nothing is cached, so addSelected never
                        // gets null from here.
                        if (thumb == null || thumb.isEmpty()) {
                            thumb = CachePathManager.getInstance().getCachedFile(entry.path);
                            thumb = null == thumb ? "" : thumb;
                        }
                        ImageSelection.addSelected(entry.path, thumb);
                        getActivity(ImageAdapter.this).updateSending(ImageSelection.getSelectedCount());
                        viewHolder.checkBox.setImageResource(R.drawable.im_chooser_selected);
                    }
                }
            }
        });

        return convertView;
    }

    static class ImageViewHolder {
        public PhotoImageView thumbView = null;
        public ImageView checkBox = null;
        public Bitmap thumbBitmap = null;
        public String path = null;
    }

}
