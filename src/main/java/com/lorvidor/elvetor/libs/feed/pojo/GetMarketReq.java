/*
 * Request holder keyed either by a numeric category_id or by a string vc_id, each paired with a
 * platform code; support_types starts as "1,2,3".
 */
package com.lorvidor.elvetor.libs.feed.pojo;

public class GetMarketReq {
    private Long category_id;
    private int plat;
    private String vc_id;
    private String support_types = "1,2,3";

    public GetMarketReq(){

    }

    public GetMarketReq(long category_id, int plat) {
        this.category_id = category_id;
        this.plat = plat;
    }

    public GetMarketReq(String vc_id, int plat) {
        this.vc_id = vc_id;
        this.plat = plat;
    }


    public long getCategory_id() {
        // category_id is boxed so it stays null after the vc_id constructor; the getter then
        // reports 0.
        return category_id == null ? 0L : category_id;
    }

    public void setCategory_id(long category_id) {
        this.category_id = category_id;
    }

    public int getPlat() {
        return plat;
    }

    public void setPlat(int plat) {
        this.plat = plat;
    }
}
