/*
 * Holds a V coin count, a float diamond balance and a list of Bag entries; each Bag pairs a
 * gift_id with a count.
 */
package com.zalretor.charge.network.entity;

import java.util.List;

public class UserMoney {

    private int vcoins;
    private float diamonds;
    private List<Bag> bags;


    public int getVcoins() {
        return vcoins;
    }

    public void setVcoins(int vcoins) {
        this.vcoins = vcoins;
    }

    public float getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(float diamonds) {
        this.diamonds = diamonds;
    }

    public List<Bag> getBags() {
        return bags;
    }

    public void setBags(List<Bag> bags) {
        this.bags = bags;
    }

    /**
     * UserGift declares no members and is not referenced in this class.
     */
    public static class UserGift {

    }

    /**
     * Read-only pair of a gift id and its count.
     */
    public static class Bag {

        private long gift_id;
        private int count;

        public long getGift_id() {
            return gift_id;
        }

        public int getCount() {
            return count;
        }

    }
}
