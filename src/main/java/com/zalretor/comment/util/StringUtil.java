/*
 * Truncates a nickname to at most length characters, returning "" for null or empty input.
 */
package com.zalretor.comment.util;

import android.text.TextUtils;

public class StringUtil {

    public static String subNickName(String nickName, int length){
        String subNickName = "";
        if(TextUtils.isEmpty(nickName) ){
            return subNickName;
        }
        // A negative length reaches substring and throws.
        if (nickName.length() > length){
            subNickName = nickName.substring(0,length);
        }else {
            subNickName = nickName;
        }
        return subNickName;
    }
}
