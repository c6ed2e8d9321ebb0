/*
 * Backs a list of image folders, with one row per ImageGroup showing the folder name, its image
 * count in parentheses and a thumbnail of its first image. getView reuses rows through a view
 * holder kept as the row's tag. It also tags the thumbnail view with the image path, so a
 * thumbnail that arrives later can find the row still showing that image inside the list view
 * given to the constructor. getGroup is the bounds-checked lookup used by both getItem and
 * getView.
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
import android.widget.TextView;

import java.util.List;

public class GroupAdapter extends BaseAdapter {
    public Context context = null;
    public List<ImageGroup> groups = null;
    /**
     * The view searched by path tag when a delayed thumbnail arrives; it must be the view this
     * adapter fills, or findViewWithTag finds nothing.
     */
    public View listView = null;

    public static View getListView(GroupAdapter adapter) {
        return adapter.listView;
    }

    public GroupAdapter(Context context, List<ImageGroup> list, View listView) {
        groups = list;
        this.context = context;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns null for an out-of-range position instead of throwing, for example position 3 in a
     * two-item list.
     */
    public ImageGroup getGroup(int position) {
        if (position >= 0 && position < groups.size()) {
            return groups.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.im_image_chooser_group_item, null);
            holder.thumbView = (PhotoImageView) convertView
                    .findViewById(R.id.group_item_image_iv);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.group_item_title_tv);
            holder.countView = (TextView) convertView
                    .findViewById(R.id.group_item_count_tv);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        final ImageGroup g = getGroup(position);
        if (g != null) {
            ImageGroup.ImageEntry img = g.getFirstImage();
            final String tag = img.path;
            holder.titleView.setText(g.getDirName());
            holder.countView.setText("(" + g.getImageCount() + ")");
            // Tagging with the path lets onLoaded locate this view; a recycled row is re-tagged,
            // so a late result for the old path no longer matches it.
            holder.thumbView.setTag(tag);
            Bitmap thumbnail = ThumbnailLoader.getInstance(context).loadBitmap(img, holder.thumbView.getPoint(),
                    new ThumbnailLoader.LoadListener() {
                        @Override
                        public void onLoaded(byte[] data, String path) {
                            ImageView imageView = (ImageView) getListView(GroupAdapter.this).findViewWithTag(path);
                            // The image is set only if some view in the list still carries this
                            // path and is visible; otherwise the bytes are dropped.
                            if (data != null && imageView != null && imageView.getVisibility() == View.VISIBLE) {
                                Bitmap bm = ThumbnailLoader.decodeBytes(data);
                                imageView.setImageBitmap(bm);
                            }
                        }
            });
            if (thumbnail != null) {
                holder.thumbView.setImageBitmap(thumbnail);
            } else {
                // Shown when the loader has no bitmap ready; the listener may replace it later.
                holder.thumbView.setImageResource(R.drawable.im_pic_thumb);
            }
        }

        return convertView;
    }

    static class GroupViewHolder {
        public PhotoImageView thumbView = null;
        public TextView titleView = null;
        public TextView countView = null;
    }

}
