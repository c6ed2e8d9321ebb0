package com.zalretor.voice_live.widget.voice_view.author;

import android.view.View;

import com.zalretor.voice_live.network.entity.AuthorItem;

/** Hears of the seats of a voice room: a tap on one, and a seat whose holder changed. */
public interface AuthorListener {
    void onAuthorClick(View view, int position, AuthorItem item);

    void onAuthorChanged(int position, AuthorItem item);
}
