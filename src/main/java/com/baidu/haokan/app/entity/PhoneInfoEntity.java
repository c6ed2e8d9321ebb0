package com.baidu.haokan.app.entity;

/** The phone info stored for the signed-in user ("phone_info"): its mobile operator. */
public class PhoneInfoEntity {
    public String mobileOpertor;
}
