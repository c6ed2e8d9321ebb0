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
    // Prefixing an empty string turns a null artist or name into the text "null" and always
    // selects the CharSequence overload of setText.
    artistView.setText("" + music.getArtists());
    titleView.setText("" + music.getName());

    itemView.setOnClickListener(listener);
  }
}
