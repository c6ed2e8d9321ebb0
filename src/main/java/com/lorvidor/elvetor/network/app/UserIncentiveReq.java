/*
 * Request body carrying a user id as a string under the JSON key user_id.
 */
package com.lorvidor.elvetor.network.app;

import com.google.gson.annotations.SerializedName;

public class UserIncentiveReq {

    @SerializedName("user_id")
    private String userId;

    public UserIncentiveReq(String userId) {
        this.userId = userId;
    }
}
