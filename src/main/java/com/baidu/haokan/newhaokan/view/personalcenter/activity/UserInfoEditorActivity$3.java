/*
 * Birthday picker listener: displayText is ignored and the raw birthDay string is saved through
 * saveUserInfo with the current sign, sex and city, so the row only changes once the save reply
 * arrives.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import com.baidu.haokan.newhaokan.view.my.widget.BirthdayPickerDialog;

public class UserInfoEditorActivity$3 implements BirthdayPickerDialog.OnDateSelectedListener {
    public final UserInfoEditorActivity activity;

    public UserInfoEditorActivity$3(UserInfoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(String displayText, String birthDay) {

        activity.saveUserInfo(activity.mUserInfo.getSign(), activity.mUserInfo.getSex(), birthDay, activity.mUserInfo.getCity());
    }
}
