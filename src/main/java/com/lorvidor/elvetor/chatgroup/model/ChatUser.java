/*
 * Pairs a users list with a separate total_user_cnt; the count is stored as given, not computed
 * from the list size, so the two can differ.
 */
package com.lorvidor.elvetor.chatgroup.model;

import com.lorvidor.elvetor.chatgroup.ChatUserBean;

import java.io.Serializable;
import java.util.List;

public class ChatUser implements Serializable {

    private int total_user_cnt;
    private List<ChatUserBean> users;

    public int getTotal_user_cnt() {
        return total_user_cnt;
    }

    public void setTotal_user_cnt(int total_user_cnt) {
        this.total_user_cnt = total_user_cnt;
    }

    public List<ChatUserBean> getUsers() {
        return users;
    }

    public void setUsers(List<ChatUserBean> users) {
        this.users = users;
    }
}
