/*
 * Holds four string fields of a share return record and can be sent through Java serialization.
 */
package com.lorvidor.elvetor.param;

/**
 * 分享回流的实体
 */
@Deprecated
public class WechatClipData implements java.io.Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding or
     * removing a field changes it and stops older serialized forms from loading.
     */
    private String key;
    /**
     * Kept as a String, so it is never parsed or checked as a number.
     */
    private String timestamp;
    private String vid;
    private String source;

    // region getter、setter

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return this.vid;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return this.source;
    }
    
    // endregion
}
