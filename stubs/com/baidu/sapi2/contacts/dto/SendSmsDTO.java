// Stand-in for the maker's sign-in SDK (sapi2): an invitation text message to send to contacts.
package com.baidu.sapi2.contacts.dto;

import android.content.Context;

import java.util.List;

public class SendSmsDTO {
    public Context context;
    public List<String> encryptPhones;
    public String smsContent;
}
