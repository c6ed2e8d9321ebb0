/*
 * Holds summary figures plus a list of DetailBean entries kept in everyday_detail. Most values are
 * Strings, while is_original is an int and each entry's video_show is a long.
 */
package com.lorvidor.elvetor.network.user;

import java.util.List;

@Deprecated
public class GetExpertRsp {
  private String yesterday_profit;
  private String total_profit;
  private int is_original;
  private String video_count;

  /**
   * Stays null until it is set or filled from JSON, so readers of getEveryday_detail must allow
   * for null.
   */
  private List<DetailBean> everyday_detail;

  public int getIs_original() {
    return is_original;
  }

  /**
   * Unlike the other setters here, this one returns this, so it can be chained.
   */
  public GetExpertRsp setIs_original(int is_original) {
    this.is_original = is_original;
    return this;
  }

  public String getYesterday_profit() {
    return yesterday_profit;
  }

  public void setYesterday_profit(String yesterday_profit) {
    this.yesterday_profit = yesterday_profit;
  }

  public String getTotal_profit() {
    return total_profit;
  }

  public void setTotal_profit(String total_profit) {
    this.total_profit = total_profit;
  }

  public String getVideo_count() {
    return video_count;
  }

  public void setVideo_count(String video_count) {
    this.video_count = video_count;
  }

  /**
   * Returns the stored list itself, so changes made through it affect this object.
   */
  public List<DetailBean> getEveryday_detail() {
    return everyday_detail;
  }

  public void setEveryday_detail(List<DetailBean> everyday_detail) {
    this.everyday_detail = everyday_detail;
  }

  /**
   * A static nested class, so an entry can be created without an enclosing GetExpertRsp.
   */
  public static class DetailBean {
    private String date_time;
    /**
     * video_show is numeric, while date_time and profit stay Strings.
     */
    private long video_show;
    private String profit;

    public String getDate_time() {
      return date_time;
    }

    public void setDate_time(String date_time) {
      this.date_time = date_time;
    }

    public long getVideo_show() {
      return video_show;
    }

    public void setVideo_show(long video_show) {
      this.video_show = video_show;
    }

    public String getProfit() {
      return profit;
    }

    public void setProfit(String profit) {
      this.profit = profit;
    }
  }
}
