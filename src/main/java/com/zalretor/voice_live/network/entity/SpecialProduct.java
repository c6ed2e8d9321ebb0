/*
 * Pairs a product's price fields with the amounts a user entered for it; everything is plain get
 * and set, with no computation.
 */
package com.zalretor.voice_live.network.entity;

public class SpecialProduct {
    /**
     * These amounts are ints while the entered amounts below are longs, so assigning an entered
     * value to them needs an explicit narrowing cast.
     */
    private int pay_cash;
    /**
     * The class itself never compares entered amounts with this minimum.
     */
    private int min_pay_cash;
    private long product_id;
    private int vcoins;

    private long intputVCoins;// 输入的虚拟币
    private long intputPayCash;// 输入的人民币

    public int getPay_cash() {
        return pay_cash;
    }

    public void setPay_cash(int pay_cash) {
        this.pay_cash = pay_cash;
    }

    public int getMin_pay_cash() {
        return min_pay_cash;
    }

    public void setMin_pay_cash(int min_pay_cash) {
        this.min_pay_cash = min_pay_cash;
    }

    public long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }

    public int getVcoins() {
        return vcoins;
    }

    public void setVcoins(int vcoins) {
        this.vcoins = vcoins;
    }

    public long getIntputVCoins() {
        return intputVCoins;
    }

    public void setIntputVCoins(long intputVCoins) {
        this.intputVCoins = intputVCoins;
    }

    public long getIntputPayCash() {
        return intputPayCash;
    }

    public void setIntputPayCash(long intputPayCash) {
        this.intputPayCash = intputPayCash;
    }
}
