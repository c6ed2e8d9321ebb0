/*
 * Callbacks for delivering a finished song take and hiding lyrics.
 */
package com.lorvidor.elvetor.music;

import com.lorvidor.elvetor.chatgroup.Music;

public interface MusicRecordListener {

    void onMusicRecord(int duration, String filePath, Music music);

    void hideLyricPanel();
}
