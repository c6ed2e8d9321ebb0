/*
 * Holds the custom-amount recharge option: pay_cash, min_pay_cash, product_id and vcoins, plus the
 * two intput fields. ChargeAdapter reads only product_id and the intput fields, and treats an
 * intputPayCash of 0 as no amount entered.
 */
package com.zalretor.charge.network.entity;

public class SpecialProduct {

    private int pay_cash;
    private int min_pay_cash;
    private long product_id;
    private int vcoins;
    private long intputVCoins; // 输入的vcoin
    /**
     * Passed through NumberUtils.divide with 100 before display, like Product pay_cash.
     */
    private long intputPayCash;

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
