/*
 * Read-only ids, impression id, ab value and logo; with no setters, any value not filled from
 * outside stays null.
 */
package com.lorvidor.elvetor.param;

public class UGCSuccessData {
    /**
     * cid, vid and logo are typed Object, so callers must cast them.
     */
    private Object cid;
    private Object vid;
    private String impression_id;
    private String ab;
    private Object logo;

    public Object getCid() {
        return cid;
    }

    public Object getVid() {
        return vid;
    }

    public String getImpression_id() {
        return impression_id;
    }

    public String getAb() {
        return ab;
    }

    public Object getLogo() {
        return logo;
    }
}
