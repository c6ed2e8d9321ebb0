package com.lorvidor.elvetor.param;

public class CommonAudioModel {
    private Object filePath;
    private int seconds;

    public CommonAudioModel(int arg0, String arg1) {
    }

    public Object getFilePath() {
        return filePath;
    }

    public int getSeconds() {
        return seconds;
    }
}
