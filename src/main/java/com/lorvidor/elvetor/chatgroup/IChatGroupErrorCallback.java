/*
 * One no-argument hook to report a chat group failure, with no error detail.
 */
package com.lorvidor.elvetor.chatgroup;

public interface IChatGroupErrorCallback {
    void onError();
}
