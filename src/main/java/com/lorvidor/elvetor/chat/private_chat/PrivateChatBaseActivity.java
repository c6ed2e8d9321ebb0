/*
 * Fills every BaseWebActivity hook shown with an empty body, null or 0, giving no layout id, JS
 * action, login source, login callback or audio resource. Subclasses override only what they use.
 */
package com.lorvidor.elvetor.chat.private_chat;

import com.lorvidor.elvetor.jsbridge.base.BaseWebActivity;
import com.lorvidor.elvetor.jsbridge.action.JsAction;
import com.zalretor.login.base.LoginCallback;

public class PrivateChatBaseActivity extends BaseWebActivity {

    @Override
    protected void initData() {

    }

    @Override
    protected JsAction initSelfAction() {
        return null;
    }

    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    protected String initLoginFrom() {
        return null;
    }

    @Override
    protected LoginCallback initLoginCallback() {
        return null;
    }

    @Override
    protected void loadPageStart() {

    }

    @Override
    protected void loadDataError() {

    }

    @Override
    protected void userLogined() {

    }

    @Override
    protected void userUnLogin() {

    }

    @Override
    public int getCommonAudioResId() {
        return 0;
    }
}
