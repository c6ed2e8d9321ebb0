/*
 * Plain holder for one purchasable item's fields, built by PayHelper.createOrder and used by
 * startPayFlow and PayVideoDialog; the constructor copies every argument into a public mutable
 * field.
 */
package com.baidu.haokan.external.pay;

public class OrderInfo {

    public String id;
    public String title;
    public String imageUrl;
    public String name;
    public int chapterNum;
    public String price;
    public String subtitle;
    /**
     * A status of 3 makes startPayFlow show the expiry toast and stop before any other check.
     */
    public int status;
    public String  tab;
    public String tag;

    public OrderInfo(String id, String title, String imageUrl, String name,
                     int chapterNum, String price, String subtitle, int status,
                     String tab, String tag) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.name = name;
        this.chapterNum = chapterNum;
        this.price = price;
        this.subtitle = subtitle;
        this.status = status;
        this.tab = tab;
        this.tag = tag;
    }
}
