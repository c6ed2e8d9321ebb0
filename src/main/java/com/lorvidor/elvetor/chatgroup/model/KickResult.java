/*
 * Holds one int remove_result, 0 until set, with a plain getter and setter.
 */
package com.lorvidor.elvetor.chatgroup.model;

public class KickResult {

    private int remove_result;

    public int getRemove_result() {
        return remove_result;
    }

    public void setRemove_result(int remove_result) {
        this.remove_result = remove_result;
    }
}
