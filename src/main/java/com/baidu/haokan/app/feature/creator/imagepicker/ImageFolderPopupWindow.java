/*
 * Inflates a folder-list layout into a full-screen popup whose list shows the given adapter. Taps
 * on list rows are passed on to a listener that is set later. Taps on the margin or masker views
 * dismiss the popup. setMargin sizes the margin strip so that the list starts below a given
 * height.
 */
package com.baidu.haokan.app.feature.creator.imagepicker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorvidor.elvetor.R;

/**
 * The folder list that drops down under the picker's title bar; a tap outside the list closes it.
 */
public class ImageFolderPopupWindow extends PopupWindow implements View.OnClickListener {
    private final ListView listView;
    private final View marginView;
    /**
     * Null until setOnItemClickListener is called; the row listener checks it on every tap, so
     * taps made before then are dropped.
     */
    private OnFolderItemClickListener onItemClickListener;

    public interface OnFolderItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public ImageFolderPopupWindow(Context context, BaseAdapter adapter) {
        // Inflated with a null root, so the layout's root params are not applied; the popup's
        // width and height set below decide its size instead.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_folder, null);
        listView = view.findViewById(R.id.listView);
        marginView = view.findViewById(R.id.margin);
        marginView.setOnClickListener(this);
        view.findViewById(R.id.masker).setOnClickListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, outside-touchable and with a transparent background, so touches outside the
        // window and the back key close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setOnItemClickListener(OnFolderItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Keeps the title bar (height px) uncovered.
     */
    public void setMargin(int height) {
        // Reuses the margin view's existing layout params and changes only their height.
        ViewGroup.LayoutParams params = marginView.getLayoutParams();
        params.height = height;
        marginView.setLayoutParams(params);
    }

    public void setSelection(int selection) {
        listView.setSelection(selection);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
