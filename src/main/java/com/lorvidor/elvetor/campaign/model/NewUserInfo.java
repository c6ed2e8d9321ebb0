package com.lorvidor.elvetor.campaign.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The new-user red packet invitation: the invite code (or share words with a link) sent to open it. */
public class NewUserInfo implements Serializable {
    @SerializedName("invite_code")
    private String inviteCode;

    public String getInviteCode() {
        return inviteCode;
    }
}
