/*
 * Declares the screen callbacks that MusicCenter drives: rendering hot, history and search lists,
 * moving into recording and back, and showing or hiding tips and the panel.
 */
package com.lorvidor.elvetor.chatgroup.lyric.music;

import com.lorvidor.elvetor.chatgroup.Music;

import java.util.List;

public interface IMusicCenterView {
    /**
     * MusicCenter.quit calls this form with its recording flag, while MusicCenter.tryPopStack
     * calls the no-argument form.
     */
    boolean onBackPressed(boolean recording);
    boolean onBackPressed();

    /**
     * isLoadmore marks a page after the first, to be appended; isError marks a failed fetch, which
     * MusicCenter sends with a null list.
     */
    void renderAlbumList(List<Music> list,boolean isLoadmore,boolean isError);

    void renderAlbumHistoryList(List<Music> list, boolean isError);

    void renderAlbumSearchList(List<Music> list,boolean isLoadmore,boolean isError);

    void navigateRecording(Music music);

    void searchMusic(String key);

    void finishRecord(int Mir_status,String lyric,Music music);

    void onRecording(int mRecode);

    void stopRecording();

    void clear();

    void dismissPanel();

    void launchMusic();

    void hideTips();

    void showTips();

    void clickMusic(Music item);

    void navigatePanel(boolean status);
}
