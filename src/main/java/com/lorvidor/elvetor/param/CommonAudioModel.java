package com.lorvidor.elvetor.param;

/** A recorded voice clip: its length in whole seconds and its file. */
public class CommonAudioModel {
    private final String filePath;
    private final int seconds;

    public CommonAudioModel(int seconds, String filePath) {
        this.seconds = seconds;
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getSeconds() {
        return seconds;
    }
}
