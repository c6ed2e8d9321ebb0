package com.lorvidor.elvetor.square_ugc.music;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.Music;

public class MusicHolder extends RecyclerView.ViewHolder {

  private final View divider;

  private final TextView artistView;

  private final TextView titleView;

  public MusicHolder(View itemView) {
    super(itemView);

    divider = itemView.findViewById(R.id.divider);
    artistView = itemView.findViewById(R.id.artistView);
    titleView = itemView.findViewById(R.id.titleView);
  }

  public void bind(Music music, View.OnClickListener listener) {
    // A null artist or name is shown as empty text; prefixing an empty string always
    // selects the CharSequence overload of setText.
    artistView.setText(music.getArtists() == null ? "" : "" + music.getArtists());
    titleView.setText(music.getName() == null ? "" : "" + music.getName());

    itemView.setOnClickListener(listener);
  }
}
