/*
 * Looks up the AuthorView inside each inflated row once, so the adapter can bind it directly.
 */
package com.zalretor.voice_live.widget.voice_view.author;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AuthorHolder extends RecyclerView.ViewHolder{
    public AuthorView authorView;
    public AuthorHolder(View itemView) {
        super(itemView);
        authorView = itemView.findViewById(R.id.author_view);
    }
}
