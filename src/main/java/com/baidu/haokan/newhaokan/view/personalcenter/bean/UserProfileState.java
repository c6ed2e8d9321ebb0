/*
 * Holds the profile values a screen shows: user info, VIP and login flags, avatar, nickname,
 * signature, settings tips and a new-message flag.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.bean;

import com.baidu.haokan.app.feature.setting.entity.TipsEntity;
import com.baidu.haokan.app.feature.setting.entity.UserInfoEntity;

public class UserProfileState {

    public UserInfoEntity userInfo;
    public boolean isVip;
    public boolean loggedIn;
    public String avatar;
    public String nickname;
    public String signature;
    public TipsEntity settings;
    public boolean hasNewMessage;
}
