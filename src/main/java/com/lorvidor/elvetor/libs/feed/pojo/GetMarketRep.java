/*
 * Carries one market record as nine plain fields, each with a getter and setter, plus a toString
 * that prints all nine; nothing is parsed, checked or defaulted beyond Java's zero and null.
 */
package com.lorvidor.elvetor.libs.feed.pojo;

public class GetMarketRep {

    private long category_id;
    private long id;
    private String market_url;
    private String market_icon;
    /**
     * The start, end and system times stay raw strings here, so any parsing, format or time zone
     * handling falls to whoever reads them.
     */
    private String market_start_time;
    private String market_end_time;
    private String system_datetime;
    /**
     * Kept as an int, not a boolean, and no range is enforced, so callers decide which values mean
     * closed.
     */
    private int is_close;
    private int ptype;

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

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and number fields are not; a null url prints
        // as market_url='null', so a null and the text null look the same.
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
