/*
 * Holds one song row in the music list. It looks up the name and author text views once at
 * construction; bind shows the song's name and artists, with null shown as an empty string, and
 * puts the click listener on the whole row view.
 */
package com.lorvidor.elvetor.chatgroup.lyric.music;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.Music;

public class MusicHolder extends RecyclerView.ViewHolder {
    private final TextView tvMusicName;
    private final View btnClickMusic;
    private final TextView tvMusicAuthor;

    public MusicHolder(View itemView) {
        super(itemView);
        btnClickMusic = itemView.findViewById(R.id.btn_click_music);
        tvMusicAuthor = itemView.findViewById(R.id.tv_music_author);
        tvMusicName = itemView.findViewById(R.id.tv_music_name);
    }


    public void bind(Music item, View.OnClickListener listener) {

        // Concatenating with "" turns whatever getArtists returns into text before setText.
        tvMusicAuthor.setText(item.getArtists() == null ? "" : ""+ item.getArtists());
        tvMusicName.setText(item.getName() == null ? "" : ""+item.getName());

        itemView.setOnClickListener(listener);

    }
}
