package com.zalretor.android.chocliz.repo.data.model;

/** A recorded voice comment waiting to be sent: how many seconds it lasts and where its file is. */
public class CholizAudioModel {
    private final int seconds;
    private final String filePath;

    public CholizAudioModel(int seconds, String filePath) {
        this.seconds = seconds;
        this.filePath = filePath;
    }

    public int getSeconds() {
        return seconds;
    }

    public String getFilePath() {
        return filePath;
    }
}
