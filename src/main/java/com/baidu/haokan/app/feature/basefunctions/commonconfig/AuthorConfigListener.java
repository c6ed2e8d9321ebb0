/*
 * Handles one common-config value by passing the raw string, unchanged and possibly null, to
 * AuthorLoginGuide.saveLoginState; the dispatcher is kept in a public final field.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.feature.subscribe.author.AuthorLoginGuide;

/**
 * @Description 作者登录配置项
 */
public class AuthorConfigListener extends ConfigHandler{
    public final CommonConfigDispatcher dispatcher;

    public AuthorConfigListener(final CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(final String s) {
        AuthorLoginGuide.saveLoginState(s);
    }
}
