/*
 * Supplies the cells of a 12-key numeric keyboard grid from a string array, one cell per entry.
 * Position 11 gets an image layout for the delete key, and every other position gets a text layout
 * showing its key string. Position 9 also gets a background that depends on whether its label is
 * empty. Views are recycled through a holder stored as each view's tag.
 */
package com.baidu.swan.apps.inlinewidget.keyboard.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.swan.apps.R;

public class KeyboardAdapter extends BaseAdapter {
    public Context mContext;
    /**
     * Key labels indexed by grid position; getCount returns the array length, and getView reads
     * index 9 for its background choice.
     */
    public String[] keys;

    public KeyboardAdapter(Context cxt, String[] keys) {
        mContext = cxt;
        this.keys = keys;
    }

    @Override
    public int getCount() {
        return keys.length;
    }

    @Override
    public Object getItem(int position) {
        return keys[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Three view types keep recycled views from crossing layouts: 2 for the delete key, 1 for
        // the special key at position 9, and 0 for the rest.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 11 gives 2, position 9 gives 1, and position 4 gives 0. This mapping
        // must stay in step with the branches in getView.
        return position == 11 ? 2 : (position == 9 ? 1 : 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        Object tag;
        if (convertView == null) {
            // 第 12 个位置为删除键，使用图片布局
            if (position == 11) {
                view = View.inflate(mContext, R.layout.aiapps_keyboard_img_item, null);
                tag = new ImageViewHolder();
                ImageViewHolder.setImageView((ImageViewHolder) tag, (ImageView) view.findViewById(R.id.delete_key_img_view));
            } else {
                view = View.inflate(mContext, R.layout.aiapps_keyboard_text_item, null);
                tag = new TextViewHolder();
                TextViewHolder.setTextView((TextViewHolder) tag, (TextView) view.findViewById(R.id.key_text_view));
                if (position == 9) {
                    // An empty label (style 0 in KeyboardPopup) is drawn with a flat non-number
                    // colour and no press selector; a non-empty label gets the selector drawable.
                    if (TextUtils.isEmpty(keys[9])) {
                        view.setBackgroundColor(mContext.getResources().getColor(R.color.aiapps_keyboard_non_number_item_background_normal));
                    } else {
                        view.setBackgroundResource(R.drawable.aiapps_keyboard_non_number_item_selector);
                    }
                }
            }
            convertView = view;
            convertView.setTag(tag);
        } else {
            // A recycled view already carries the holder set when it was inflated; because of the
            // view-type mapping, position 11 gets back an image holder and every other position a
            // text holder.
            tag = convertView.getTag();
        }
        // The delete key has no text, and the instanceof check also skips any view whose tag is
        // not a text holder.
        if (position != 11 && (tag instanceof TextViewHolder)) {
            TextViewHolder.getTextView((TextViewHolder) tag).setText(keys[position]);
        }
        return convertView;
    }

    /**
     * Holds the delete key's image view; setImageView stores the view and returns it.
     */
    private static final class ImageViewHolder {
        public ImageView keyImageView;

        public static ImageView setImageView(ImageViewHolder holder, ImageView keyImageView) {
            holder.keyImageView = keyImageView;
            return keyImageView;
        }
    }

    private static final class TextViewHolder {
        public TextView keyTextView;

        public static TextView getTextView(TextViewHolder holder) {
            return holder.keyTextView;
        }

        public static TextView setTextView(TextViewHolder holder, TextView keyTextView) {
            holder.keyTextView = keyTextView;
            return keyTextView;
        }
    }
}
