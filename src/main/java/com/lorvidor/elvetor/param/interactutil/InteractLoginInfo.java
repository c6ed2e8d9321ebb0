/*
 * Holds one option string that can be set but has no getter here.
 */
package com.lorvidor.elvetor.param.interactutil;

public class InteractLoginInfo {
    private String option;

    public void setOption(String option) {
        this.option = option;
    }
}
