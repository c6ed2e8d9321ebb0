/*
 * Fills the public view fields of a UserView by looking up each id through the given Finder in
 * source. Where a field's type needs it, the result is cast to TextView or ImageView, so the view
 * behind that id must be of that type or the cast throws. UserView's onBindListener, onApplyData
 * and updateLastLoginViews dereference these fields, so every id must exist in whatever source
 * holds.
 */
package com.baidu.haokan.app.feature.setting;

import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.lorvidor.elvetor.R;

public class UserView$$Injector implements Injector<UserView> {
    @Override
    public void inject(UserView t, Object source, Finder finder) {
        // loggedOutView and loggedInView are the two panels that onApplyData switches between, and
        // the four last-login text views are the per-channel markers.
        t.loggedOutView = finder.findView(source, R.id.lllogin_n);
        t.loginButton = ((TextView) finder.findView(source, R.id.my_login_button));
        t.loggedInView = finder.findView(source, R.id.lllogin_and_mymsg);
        t.userInfoEditView = finder.findView(source, R.id.lllogin_y);
        t.imgIcon = ((ImageView) finder.findView(source, R.id.imgicon));
        t.nickView = ((TextView) finder.findView(source, R.id.tvnick));
        t.loginChannelLayout = finder.findView(source, R.id.ll_login_channel);
        t.baiduLoginButton = finder.findView(source, R.id.baidu_login_btn);
        t.qqLoginButton = finder.findView(source, R.id.qq_login_btn);
        t.weixinLoginButton = finder.findView(source, R.id.weixin_login_btn);
        t.weiboLoginButton = finder.findView(source, R.id.weibo_login_btn);
        t.mobileLastLoginView = ((TextView) finder.findView(source, R.id.mobile_last_login));
        t.weixinLastLoginView = ((TextView) finder.findView(source, R.id.weixin_last_login));
        t.qqLastLoginView = ((TextView) finder.findView(source, R.id.qq_last_login));
        t.weiboLastLoginView = ((TextView) finder.findView(source, R.id.weibo_last_login));
    }
}
