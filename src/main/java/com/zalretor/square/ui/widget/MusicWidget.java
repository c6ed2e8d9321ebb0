/*
 * Shows one song's name, its lyrics with bracketed tags turned into line breaks, and a credit line
 * filled with the uploader's nick name, inside a layout whose lyrics sit in a RecyclerScrollView.
 * A caller can make the widget take every touch from its children, and can hide the lyric scroll
 * bar or rewind the lyrics to the top.
 */
package com.zalretor.square.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvidor.elvetor.chatgroup.Music;
import com.zalretor.square.R;

public class MusicWidget extends LinearLayout {

  private TextView nameView;
  private TextView contentView;
  private TextView authorView;
  private RecyclerScrollView lyricScroll;

  private boolean interceptTouchEvents = false;

  public MusicWidget setInterceptTouchEvents(boolean interceptTouchEvents) {
    this.interceptTouchEvents = interceptTouchEvents;
    return this;
  }

  public MusicWidget(Context context) {
    this(context, null);
  }

  public MusicWidget(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MusicWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    View.inflate(context, R.layout.square_music_widget, this);
    nameView = findViewById(R.id.tv_music_name);
    contentView = findViewById(R.id.tv_music_content);
    authorView = findViewById(R.id.tv_music_author);
    lyricScroll = findViewById(R.id.sv_lyric);

  }

  public void setScrollBarVisible(boolean visible) {
    if (lyricScroll != null) {
      lyricScroll.setVerticalScrollBarEnabled(visible);
    }
  }

  public void setData(Music music) {
    nameView.setText(music.getName());

    // Each bracketed tag, together with any whitespace around it, becomes one newline, so
    // "[00:01]Hello [00:02]World" becomes a newline, Hello, a newline, World. getLyrics() and
    // getCreator() are dereferenced without checks, so both must be non-null.
    String lyrics = music.getLyrics()
        .replaceAll("\\s*\\[.*?]\\s*", "\n");

    contentView.setText(lyrics);

    authorView.setText(String
        .format("\u6b4c\u8bcd\u7531\u7f51\u53cb%s\u4e0a\u4f20",
            music.getCreator().getNick_name()));
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // When the flag is set, the widget claims every gesture from its start, so the lyric scroll
    // view never receives it.
    if(interceptTouchEvents || super.onInterceptTouchEvent(ev)){
      return true;
    }
    return false;
  }

  public void scrollToTop() {
    lyricScroll.scrollTo(0, 0);
  }
}
