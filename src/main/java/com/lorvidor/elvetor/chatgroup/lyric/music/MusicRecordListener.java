/*
 * Declares callbacks for passing on a recorded music clip and hiding the lyric panel.
 */
package com.lorvidor.elvetor.chatgroup.lyric.music;

import com.lorvidor.elvetor.chatgroup.Music;

public interface MusicRecordListener {
    void onMusicRecord(int duration, String filePath, Music music, int msgType);

    void hideLyricPanel();
}
