package com.lorvidor.elvetor.music;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.Music;

/**
 * 音乐列表Item ViewHolder.
 *
 */
public class MusicHolder extends RecyclerView.ViewHolder{

    private final View btnClickMusic;
    private final TextView tvMusicAuthor;
    private final TextView tvMusicName;

    public MusicHolder(View itemView) {
        super(itemView);
        btnClickMusic = itemView.findViewById(R.id.tv_bot);
        tvMusicAuthor = (TextView) itemView.findViewById(R.id.tv_music_author);
        tvMusicName = (TextView) itemView.findViewById(R.id.tv_music_name);
    }

    /**
     * A null artist or name is shown as empty text. The listener goes on the whole row, not on
     * btnClickMusic.
     */
    public void bind(Music music ,  View.OnClickListener l) {
        tvMusicAuthor.setText(music.getArtists() == null ? "" : "" + music.getArtists());
        tvMusicName.setText(music.getName() == null ? "" : "" + music.getName());
        itemView.setOnClickListener(l);
    }
}
