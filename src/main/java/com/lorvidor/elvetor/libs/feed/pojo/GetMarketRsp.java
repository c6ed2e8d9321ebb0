/*
 * Plain response object filled by Gson by field name, with schemaUrl read from the key schema_url.
 * Two getters turn null into an empty string, and their setters return this so calls can be
 * chained. toString prints only a subset of the fields.
 */
package com.lorvidor.elvetor.libs.feed.pojo;

import com.google.gson.annotations.SerializedName;

public class GetMarketRsp {

    /**
     * Primitive fields stay 0 when their key is absent from the JSON.
     */
    private long category_id;
    private String market_url;
    private String market_icon;
    private String market_close_icon;
    private String market_start_time;
    private String market_end_time;
    private String system_datetime;
    private long id;
    private int is_close;
    private int ptype;
    private String vc_id;
    private String module;
    /**
     * Without the annotation Gson would look for a key named schemaUrl; unlike the other fields,
     * this one is package-private.
     */
    @SerializedName(value = "schema_url")
    String schemaUrl;


    public long getCategory_id() {
        return category_id;
    }

    public void setCategory_id(long category_id) {
        this.category_id = category_id;
    }

    public String getMarket_url() {
        return market_url;
    }

    public void setMarket_url(String market_url) {
        this.market_url = market_url;
    }

    public String getMarket_icon() {
        return market_icon;
    }

    public void setMarket_icon(String market_icon) {
        this.market_icon = market_icon;
    }

    public String getMarket_close_icon() {
        // Null becomes an empty string so callers can use the value without a null check.
        return market_close_icon == null? "":market_close_icon;
    }

    /**
     * Returns this so it can be chained, unlike most setters here.
     */
    public GetMarketRsp setMarket_close_icon(String market_close_icon) {
        this.market_close_icon = market_close_icon;
        return this;
    }

    public String getMarket_start_time() {
        return market_start_time;
    }

    public void setMarket_start_time(String market_start_time) {
        this.market_start_time = market_start_time;
    }

    public String getMarket_end_time() {
        return market_end_time;
    }

    public void setMarket_end_time(String market_end_time) {
        this.market_end_time = market_end_time;
    }

    public String getSystem_datetime() {
        return system_datetime;
    }

    public void setSystem_datetime(String system_datetime) {
        this.system_datetime = system_datetime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIs_close() {
        return is_close;
    }

    public void setIs_close(int is_close) {
        this.is_close = is_close;
    }

    public int getPtype() {
        return ptype;
    }

    public void setPtype(int ptype) {
        this.ptype = ptype;
    }

    public String getVc_id() {
        // Follows the same null-to-empty rule as the close icon.
        return vc_id == null? "":vc_id;
    }

    public GetMarketRsp setVc_id(String vc_id){
        this.vc_id = vc_id;
        return this;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getSchemaUrl() {
        return schemaUrl;
    }

    public void setSchemaUrl(String schemaUrl) {
        this.schemaUrl = schemaUrl;
    }

    @Override
    public String toString() {
        // Leaves out market_close_icon, vc_id, module and schemaUrl; unset strings print as null.
        return "GetMarketRep{" +
                "category_id=" + category_id +
                ", id=" + id +
                ", market_url='" + market_url + '\'' +
                ", market_icon='" + market_icon + '\'' +
                ", market_start_time='" + market_start_time + '\'' +
                ", market_end_time='" + market_end_time + '\'' +
                ", system_datetime='" + system_datetime + '\'' +
                ", is_close=" + is_close +
                ", ptype=" + ptype +
                '}';
    }
}
