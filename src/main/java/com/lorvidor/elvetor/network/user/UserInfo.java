/*
 * Holds a user's profile in private fields that have getters but no setters or constructor, so any
 * field not filled from outside stays null or 0.
 */
package com.lorvidor.elvetor.network.user;

public class UserInfo {
    private String icon;
    /**
     * An int, not a boolean; its getter returns the raw number.
     */
    private int is_original;
    private String city;
    private String province;
    private int anti_addiction;
    private String nickName;
    private int user_type;

    public String getIcon() {
        return icon;
    }

    public int getIs_original() {
        return is_original;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public int getAnti_addiction() {
        return anti_addiction;
    }

    public String getNickName() {
        return nickName;
    }

    /** The account type; 5 marks an expert. */
    public int getUser_type() {
        return user_type;
    }
}
