/*
 * Data holder for one regular recharge option: ids, name, description, image URL, pay_cash,
 * vcoins, an optional Style and an activity_id, with plain getters and most setters. Style carries
 * two int colors for the V coin and description texts. ChargeAdapter treats a color of 0 as unset
 * and falls back to its defaults.
 */
package com.zalretor.charge.network.entity;

public class Product {

    private long product_id;
    private String name;
    private String description;
    private String product_image_url;
    /**
     * ChargeAdapter displays this value after NumberUtils.divide with 100.
     */
    private int pay_cash;
    private int vcoins;
    private Style style;
    private long activity_id;

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProduct_image_url() {
        return product_image_url;
    }

    public void setProduct_image_url(String product_image_url) {
        this.product_image_url = product_image_url;
    }

    public int getPay_cash() {
        return pay_cash;
    }

    public void setPay_cash(int pay_cash) {
        this.pay_cash = pay_cash;
    }

    public int getVcoins() {
        return vcoins;
    }

    public void setVcoins(int vcoins) {
        this.vcoins = vcoins;
    }


    public long getActivity_id() {
        return activity_id;
    }

    /**
     * Colors are read as raw ints, so a value of 0 looks the same as an absent one.
     */
    public static class Style {
        private int desccolor;
        private int vcoinscolor;

        public int getDesccolor() {
            return desccolor;
        }

        public int getVcoinscolor() {
            return vcoinscolor;
        }
    }
}
