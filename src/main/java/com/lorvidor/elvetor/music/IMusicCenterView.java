/*
 * Callbacks through which the MusicCenter presenter drives its view: recording progress and
 * result, hot, search and history list results with paging and error flags, and navigation between
 * the panel and recording.
 */
package com.lorvidor.elvetor.music;

import com.lorvidor.elvetor.chatgroup.Music;

import java.util.List;

public interface IMusicCenterView {

    void onRecording(int duration);

    void finishRecord(int status, String path, Music music);

    void clear();

    void renderAlbumList(List<Music> musics, boolean hasMore, boolean error);

    void renderAlbumSearchList(List<Music> musics, boolean hasMore, boolean error);

    void renderAlbumHistoryList(List<Music> musics, boolean error);

    void searchMusic(String keyword);

    void launchMusic();

    void clickMusic(Music music);

    void stopRecording();

    void navigatePanel(boolean isRecording);

    void navigateRecording(Music music);

    void dismissPanel();

    void showTips();

    void hideTips();

    /**
     * There are two back-press forms: MusicCenter.quit calls this one with its recording flag,
     * while MusicCenter.tryPopStack calls the no-argument one.
     */
    boolean onBackPressed(boolean isRecording);

    boolean onBackPressed();
}
