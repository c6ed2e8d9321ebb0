package com.lorvidor.elvetor.campaign.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The new-year red packet invitation: the share words sent along to open it. */
public class NewYearInfo implements Serializable {
    @SerializedName("share_words")
    private String shareWords;

    public String getShareWords() {
        return shareWords;
    }
}
