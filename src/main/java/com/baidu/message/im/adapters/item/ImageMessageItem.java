/*
 * Shows an image from the other side on OtherMessageItem's layout. The constructor hides the text
 * view and shows the image view. bindMessage is overridden to do nothing, so the inherited text
 * binding never runs. The adapter shows and hides the loading and progress views while it loads
 * the image.
 */
package com.baidu.message.im.adapters.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.message.R;

/**
 * An image from the other side; the adapter loads it and drives the loading marks.
 */
public class ImageMessageItem extends OtherMessageItem {
    public View progressView;
    public View loadingView;

    public ImageMessageItem(LayoutInflater inflater) {
        super(inflater);
        progressView = itemView.findViewById(R.id.im_chat_item_progress);
        loadingView = itemView.findViewById(R.id.im_chat_item_loading);
        textView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindMessage(Context context, ChatMsg msg) {
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }
}
