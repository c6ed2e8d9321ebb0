package com.baidu.haokan.newhaokan.view.subscribe.bean;

/**
 * A follow (isSubscribe true) or unfollow of an author, with whether to show the result as a toast
 * and whether to tell the other screens (syncState) once it succeeded.
 */
public class AuthorSubscribeBean {
    public String appId;
    public String authorName;
    public String avatar;
    public int vip;
    public boolean isSubscribe;
    public boolean showToast;
    public boolean syncState;
}
