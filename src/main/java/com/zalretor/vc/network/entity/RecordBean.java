/*
 * Plain holder for gold, total and current life and a defeat string, with getters, setters and a
 * toString that prints every field.
 */
package com.zalretor.vc.network.entity;

public class RecordBean {
    private int gold;
    private int total_life;
    private int current_life;
    private String defeat;

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getTotal_life() {
        return total_life;
    }

    public void setTotal_life(int total_life) {
        this.total_life = total_life;
    }

    public int getCurrent_life() {
        return current_life;
    }

    public void setCurrent_life(int current_life) {
        this.current_life = current_life;
    }

    public String getDefeat() {
        return defeat;
    }

    public void setDefeat(String defeat) {
        this.defeat = defeat;
    }

    @Override
    public String toString() {
        // Prints each field by name with defeat in single quotes, e.g. gold 5, lives 3 and 2 give
        // RecordBean{gold=5, total_life=3, current_life=2, defeat='x'}; a null defeat prints as
        // 'null'.
        return "RecordBean{" +
                "gold=" + gold +
                ", total_life=" + total_life +
                ", current_life=" + current_life +
                ", defeat='" + defeat + '\'' +
                '}';
    }
}
