/*
 * Hooks passed to IChatManager.randomStart: a visibility query, a dismiss call and an error
 * report.
 */
package com.lorvidor.elvetor.chatgroup;

public interface RandomGroupImp {
    boolean isVisible();
    void dismiss();
    void error();
}
