/*
 * Request body carrying the target user id as a string under t_uid.
 */
package com.lorvidor.elvetor.chat.pojo;

public class HelloHintReq {
    String t_uid;
    public HelloHintReq(String uid) {
        this.t_uid = uid;
    }
    public String getT_uid() {
        return t_uid;
    }

    public void setT_uid(String t_uid) {
        this.t_uid = t_uid;
    }
}
