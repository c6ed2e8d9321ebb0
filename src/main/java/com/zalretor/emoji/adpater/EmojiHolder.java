/*
 * Holds the GifImageView of one emoji cell, looked up once so EmojiAdapter can bind it directly.
 */
package com.zalretor.emoji.adpater;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalretor.emoji.R;

import pl.droidsonroids.gif.GifImageView;

public class EmojiHolder extends RecyclerView.ViewHolder {

    public GifImageView gifView;

    public EmojiHolder(View itemView) {
        super(itemView);
        gifView = itemView.findViewById(R.id.iv_gif);
    }
}
