/*
 * Binds the activity's view fields by looking up each resource id through the Finder on the given
 * source and casting the result to the field's type. A view of a different type makes that cast
 * throw ClassCastException. Each profile row (avatar, nickname, user name, signature, sex,
 * birthday, constellation, city) gets its container, its text views and usually an arrow icon. The
 * root, title bar, update notice and error view are bound alongside them.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.widget.ErrorView;
import com.lorvidor.elvetor.R;

public class UserInfoEditorActivity$$Injector implements Injector<UserInfoEditorActivity> {
    /**
     * Every assignment reads only source and finder and none depends on another, so their order
     * does not matter and a new field can go anywhere.
     */
    @Override
    public void inject(UserInfoEditorActivity t, Object source, Finder finder) {
        t.mRoot = (FrameLayout) finder.findView(source, R.id.root);
        t.mLine = (LinearLayout) finder.findView(source, R.id.passport_account_manager_layout);
        t.mTitleBar = (HkTitleBar) finder.findView(source, R.id.titlebar);
        t.mAccountAvatar = (ConstraintLayout) finder.findView(source, R.id.account_avatar);
        t.mAvatarText = (TextView) finder.findView(source, R.id.avatar_text);
        // The avatar row's arrow is stored as mAccountAvatarIcon, while the avatar picture itself
        // comes from imgicon on the next line.
        t.mAccountAvatarIcon = (ImageView) finder.findView(source, R.id.account_avatar_arrow);
        // updateImg loads the circular avatar into imgIcon, and the upload callback posts its
        // delayed refresh on this view.
        t.imgIcon = (ImageView) finder.findView(source, R.id.imgicon);
        t.mAccountNickName = (ConstraintLayout) finder.findView(source, R.id.account_nickname);
        t.mAccountNickNameTv = (TextView) finder.findView(source, R.id.account_nick_name_tv);
        t.mAccountNickNameIcon = (ImageView) finder.findView(source, R.id.account_nickname_arrow);
        t.mAccountNickNameText = (TextView) finder.findView(source, R.id.account_nickname_text);
        t.mAccountUserName = (RelativeLayout) finder.findView(source, R.id.account_username);
        t.mAccountUserNameText = (TextView) finder.findView(source, R.id.account_username_text);
        // account_account fills mAccountNameText, which applySkin colours as a title, while
        // account_username_text holds the value that initUserInfo sets from the user's nick.
        t.mAccountNameText = (TextView) finder.findView(source, R.id.account_account);
        t.mAccountSignature = (RelativeLayout) finder.findView(source, R.id.account_signature);
        t.mAccountSignatureTitle = (TextView) finder.findView(source, R.id.account_signature_title);
        t.mAccountSignatureIcon = (ImageView) finder.findView(source, R.id.account_signature_arrow);
        t.mAccountSignatureText = (TextView) finder.findView(source, R.id.account_signature_text);
        t.mAccountSex = (RelativeLayout) finder.findView(source, R.id.account_sex);
        t.mAccountSexTitle = (TextView) finder.findView(source, R.id.account_sex_title);
        t.mAccountSexText = (TextView) finder.findView(source, R.id.account_sex_text);
        t.mAccountSexIcon = (ImageView) finder.findView(source, R.id.account_sex_arrow);
        t.mAccountBirthday = (RelativeLayout) finder.findView(source, R.id.account_birthday);
        t.mAccountBirthdayTitle = (TextView) finder.findView(source, R.id.account_birthday_title);
        t.mAccountBirthdayText = (TextView) finder.findView(source, R.id.account_birthday_text);
        t.mAccountBirthdayIcon = (ImageView) finder.findView(source, R.id.account_birthday_arrow);
        t.mAccountConstellation = (RelativeLayout) finder.findView(source, R.id.account_constellation);
        t.mAccountConstellationTitle = (TextView) finder.findView(source, R.id.account_constellation_title);
        t.mAccountConstellationText = (TextView) finder.findView(source, R.id.account_constellation_text);
        t.mAccountConstellationIcon = (ImageView) finder.findView(source, R.id.account_constellation_arrow);
        t.mAccountCity = (RelativeLayout) finder.findView(source, R.id.account_city);
        t.mAccountCityText = (TextView) finder.findView(source, R.id.account_city_text);
        t.mAccountCityTitle = (TextView) finder.findView(source, R.id.account_city_title);
        // The city row's arrow is looked up under the id account_city_text_array.
        t.mAccountCityIcon = (ImageView) finder.findView(source, R.id.account_city_text_array);
        t.mUserinfoUpdateInfo = (TextView) finder.findView(source, R.id.userinfo_update_info);
        t.mErrorView = (ErrorView) finder.findView(source, R.id.errorview);
        // No cast is made, because the activity only sets a click listener on this view in
        // onApplyData.
        t.mErrorviewReload = finder.findView(source, R.id.errorview_clickreload);
    }
}
