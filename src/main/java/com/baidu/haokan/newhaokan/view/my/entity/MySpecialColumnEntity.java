/*
 * Holds a bought paid column as plain public fields, Serializable down to its nested parts so it
 * can travel as an Intent extra.
 */
package com.baidu.haokan.newhaokan.view.my.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One paid column that the user bought: the column, its author, and the order. position is the
 * row it shows in (-1 until the list places it).
 */
public class MySpecialColumnEntity implements Serializable {
    /**
     * Keeps the serialized class id fixed instead of computed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Both nested parts start non-null and imageUrls starts empty, so a new entity can be read
     * without null checks.
     */
    public AuthorInfo authorInfo = new AuthorInfo();
    public ColumnInfo columnInfo = new ColumnInfo();
    public String createTime;
    public String currencyType;
    public String deviceType;
    public String mthid;
    public String vid;
    public String orderStatus;
    public String payMoney;
    public String payTime;
    public String promoMoney;
    public String totalMoney;
    public String unitPrice;
    /**
     * Stamped by the list adapter on each bind.
     */
    public int position = -1;

    public static class AuthorInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public boolean attention;
        public String avatar;
        public String title;
        public String thirdId;
    }

    public static class ColumnInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public int chapterNum;
        public String mthid;
        public String payMoney;
        public String payMoneyBean;
        public String title;
        public ArrayList<MySpecialColumnImageUrlEntity> imageUrls = new ArrayList<>();
    }
}
