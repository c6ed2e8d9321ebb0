/*
 * Events that chat title bars pass to the screen hosting them.
 */
package com.lorvidor.elvetor.chatgroup.view;

public interface ChatTitleBarCallBack {
    void quit();

    void more();

    void share();

    void headClick(String UUID);

    void chatUIVisible();

    void chatUIInvisible();
}
