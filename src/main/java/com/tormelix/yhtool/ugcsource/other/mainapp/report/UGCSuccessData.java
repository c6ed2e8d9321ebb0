/*
 * Plain serializable holder for three strings and two long ids, set and read without any
 * validation.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields breaks reading previously serialized
 * objects.
 */
@Deprecated
public class UGCSuccessData implements Serializable {
    private String logo;
    private String impression_id;
    private String ab;

    /**
     * Unset ids stay zero, so zero cannot be told apart from a missing value.
     */
    private long vid;
    private long cid;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getImpression_id() {
        return impression_id;
    }

    public void setImpression_id(String impression_id) {
        this.impression_id = impression_id;
    }

    public String getAb() {
        return ab;
    }

    public void setAb(String ab) {
        this.ab = ab;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }
}
