/*
 * Holds a special column's chapter count, mthid, prices, title and image list; imageUrls starts as
 * an empty list rather than null.
 */
package com.baidu.haokan.newhaokan.view.my.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MySpecialColumnInfoEntity implements Serializable {

    public int chapterNum;
    public ArrayList<MySpecialColumnImageUrlEntity> imageUrls;
    public String mthid;
    public String payMoney;
    public String payMoneyBean;
    public String title;

    public MySpecialColumnInfoEntity() {
        imageUrls = new ArrayList<MySpecialColumnImageUrlEntity>();
    }
}
