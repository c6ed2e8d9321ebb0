package com.lorvidor.elvetor.view.ninegrid;

import android.content.Context;

import com.lorvidor.elvetor.chatgroup.MessageResourceInfo;

import java.util.List;

/** The pictures of a NineGridView, and what a tap on one does (subclasses decide). */
public class NineGridViewAdapter {
    protected final Context context;
    private final List<MessageResourceInfo> imageInfo;

    public NineGridViewAdapter(Context context, List<MessageResourceInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    public List<MessageResourceInfo> getImageInfo() {
        return imageInfo;
    }

    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<MessageResourceInfo> imgInfo) {
    }
}
