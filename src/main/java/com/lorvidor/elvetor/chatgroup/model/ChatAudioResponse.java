package com.lorvidor.elvetor.chatgroup.model;

/**
 * The answer to a voice message upload; data holds the uploaded file's URL.
 */
public class ChatAudioResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String audio_url;

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }
    }
}
