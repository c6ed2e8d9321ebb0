package com.zalretor.gift.network.entity;

/**
 * A paid voice gift: the gift (its resource and sender, from GiftBean) with the voice clip that
 * plays with it, the sender's level, the avatar to show when the sender has none, and the id of
 * the room message that carried it.
 */
public class VoiceGiftBean extends GiftBean {
    private Voice voice;
    private int level;
    private int defaultHeadSource;
    private String unMsgId;

    /** The clip: how long it plays (seconds), its md5 and where it lives. */
    public static class Voice {
        private int duration;
        private String md5;
        private String url;

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public Voice getVoice() {
        return voice;
    }

    public void setVoice(Voice voice) {
        this.voice = voice;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getDefaultHeadSource() {
        return defaultHeadSource;
    }

    public void setDefaultHeadSource(int defaultHeadSource) {
        this.defaultHeadSource = defaultHeadSource;
    }

    public String getUnMsgId() {
        return unMsgId;
    }

    public void setUnMsgId(String unMsgId) {
        this.unMsgId = unMsgId;
    }
}
