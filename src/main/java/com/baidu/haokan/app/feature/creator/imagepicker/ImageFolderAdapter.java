/*
 * Adapts a list of ImageFolder entries to folder rows for a list view. refreshData swaps the list
 * and setSelectIndex moves the check mark, and both ask the list to redraw. Cover pictures load
 * through ImagePicker's image loader at one square size.
 */
package com.baidu.haokan.app.feature.creator.imagepicker;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.feature.creator.imagepicker.utils.ImageUtils2;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the folder list: cover, name, picture count and a mark on the folder in view.
 */
public class ImageFolderAdapter extends BaseAdapter {
    private final Activity activity;
    private final LayoutInflater inflater;
    private final int coverSize;
    private List<ImageFolder> imageFolders;
    /**
     * Starts at 0, so the first folder (the all-pictures folder that ImageDataSource puts first)
     * is marked until setSelectIndex changes it.
     */
    private int selectIndex;

    public ImageFolderAdapter(Activity activity, List<ImageFolder> folders) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        // Computed once and used as both the width and the height of every cover request.
        this.coverSize = ImageUtils2.getImageItemWidth(activity);
        // A null list becomes an empty one, so getCount works before any data arrives.
        this.imageFolders = folders != null ? folders : new ArrayList<ImageFolder>();
    }

    public void refreshData(List<ImageFolder> folders) {
        imageFolders = folders != null ? folders : new ArrayList<ImageFolder>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageFolders.size();
    }

    @Override
    public ImageFolder getItem(int position) {
        return imageFolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows passed back by the list are reused, and every field is set again below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_folder_list_item, parent, false);
        }
        ImageFolder folder = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_folder_name)).setText(folder.name);
        ((TextView) convertView.findViewById(R.id.tv_image_count)).setText(
                activity.getString(R.string.ip_folder_image_count, folder.images.size()));
        ImageView cover = convertView.findViewById(R.id.iv_cover);
        if (folder.cover != null) {
            ImagePicker.getInstance().getImageLoader().displayImage(activity, folder.cover.path, cover, coverSize, coverSize);
        }
        // INVISIBLE rather than GONE keeps the row's layout the same whether or not it is marked.
        convertView.findViewById(R.id.iv_folder_check).setVisibility(position == selectIndex ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int index) {
        // Setting the same index again causes no redraw.
        if (selectIndex != index) {
            selectIndex = index;
            notifyDataSetChanged();
        }
    }
}
