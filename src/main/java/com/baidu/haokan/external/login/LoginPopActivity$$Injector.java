/*
 * Fills the login pop-up's view fields: inject looks up each layout id through the supplied Finder
 * on the given source and stores the result in the matching public field of the LoginPopActivity
 * host. Where the field has a widget type, the result is cast to that type. LoginPopActivity reads
 * these fields in its setup, click and skin code, so the lookups can only succeed once that layout
 * is in place.
 */
package com.baidu.haokan.external.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.widget.MyImageView;
import com.lorvidor.elvetor.R;

/**
 * Holds no state of its own, so one instance can bind any number of hosts.
 */
public class LoginPopActivity$$Injector implements Injector<LoginPopActivity> {

    public LoginPopActivity$$Injector() {
        super();
    }

    /**
     * A cast fails with ClassCastException if the view under an id has a different type. Fields
     * declared as plain View (root, btnBack1 to btnBack5, shareLoginLayout, lLine1, lLine2) take
     * whatever findView returns, with no cast.
     */
    @Override
    public void inject(LoginPopActivity host, Object source, Finder finder) {
        host.close = (RelativeLayout) finder.findView(source, R.id.close_part);
        host.imgClose = (MyImageView) finder.findView(source, R.id.img_close);
        host.container = (LinearLayout) finder.findView(source, R.id.main_login_container);
        host.root = finder.findView(source, R.id.main_login_root);
        host.loginTitleTv = (TextView) finder.findView(source, R.id.login_main_title_tv);
        host.loginBtn0Ll = (LinearLayout) finder.findView(source, R.id.login_main_btn_0_ll);
        host.loginBtn0Tv = (TextView) finder.findView(source, R.id.login_main_btn_0_tv);
        host.loginBtn0Iv = (ImageView) finder.findView(source, R.id.login_main_btn_0_iv);
        host.loginBtn1Iv = (ImageView) finder.findView(source, R.id.login_main_btn_1_iv);
        host.loginBtn2Iv = (ImageView) finder.findView(source, R.id.login_main_btn_2_iv);
        host.loginBtn3Iv = (ImageView) finder.findView(source, R.id.login_main_btn_3_iv);
        // The field loginBaiduBtn is bound to the btn_4 image id, so it does not follow the
        // loginBtnNIv naming of its neighbours.
        host.loginBaiduBtn = (ImageView) finder.findView(source, R.id.login_main_btn_4_iv);
        host.loginBtn5Iv = (ImageView) finder.findView(source, R.id.login_main_btn_5_iv);
        host.btnBack1 = finder.findView(source, R.id.btn_back_1);
        host.btnBack2 = finder.findView(source, R.id.btn_back_2);
        host.btnBack3 = finder.findView(source, R.id.btn_back_3);
        host.btnBack4 = finder.findView(source, R.id.btn_back_4);
        host.btnBack5 = finder.findView(source, R.id.btn_back_5);
        host.shareLoginLayout = finder.findView(source, R.id.share_login_layout);
        host.shareLoginPortrait = (ImageView) finder.findView(source, R.id.share_login_portrait);
        host.shareLoginName = (TextView) finder.findView(source, R.id.share_login_display_name);
        host.shareLoginType = (TextView) finder.findView(source, R.id.share_login_display_type);
        host.shareLoginActive = (ImageView) finder.findView(source, R.id.share_login_active);
        host.loginBaiduLayout = (LinearLayout) finder.findView(source, R.id.login_pop_baidu_layout);
        host.loginWeixinLayout = (LinearLayout) finder.findView(source, R.id.login_pop_weixin_layout);
        host.loginQQLayout = (LinearLayout) finder.findView(source, R.id.login_pop_qq_layout);
        host.loginWeiboLayout = (LinearLayout) finder.findView(source, R.id.login_pop_weibo_layout);
        host.loginYYLayout = (LinearLayout) finder.findView(source, R.id.login_pop_yy_layout);
        host.tvAgreement = (TextView) finder.findView(source, R.id.tv_agreement);
        host.oneKeyLoginContainer = (LinearLayout) finder.findView(source, R.id.login_one_key);
        // The field tvPhotoNum is bound to the tv_phone_num id; LoginPopActivity writes the stored
        // one-key number into it.
        host.tvPhotoNum = (TextView) finder.findView(source, R.id.tv_phone_num);
        host.tvLogin = (TextView) finder.findView(source, R.id.tv_login);
        host.tvOtherLogin = (TextView) finder.findView(source, R.id.tv_other_login);
        host.otherMainLogin = (LinearLayout) finder.findView(source, R.id.login_main_other_ll);
        host.loginMainLinell = (LinearLayout) finder.findView(source, R.id.login_main_line_ll);
        host.lLine1 = finder.findView(source, R.id.l_line1);
        host.lLine2 = finder.findView(source, R.id.l_line2);
        host.txOther = (TextView) finder.findView(source, R.id.tx_other_login);
    }
}
