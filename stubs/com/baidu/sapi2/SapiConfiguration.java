// Stand-in for the maker's sign-in SDK (sapi2): its configuration, kept in memory.
package com.baidu.sapi2;

import android.content.Context;

import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;

public class SapiConfiguration {
    public Context context;
    public String tpl;
    public String appId;
    public String appSignKey;
    public String skin;
    public boolean debug;
    public boolean isNightMode;
    public boolean isDarkMode;
    public boolean agreeDangerousProtocol;
    public Domain environment = Domain.DOMAIN_ONLINE;
    public LoginShareStrategy loginShareStrategy = LoginShareStrategy.CHOICE;

    public void setAgreeDangerousProtocol(boolean agree) {
        agreeDangerousProtocol = agree;
    }

    public static class Builder {
        private final SapiConfiguration configuration = new SapiConfiguration();

        public Builder(Context context) {
            configuration.context = context == null ? null : context.getApplicationContext();
        }

        public Builder initialShareStrategy(LoginShareStrategy strategy) {
            configuration.loginShareStrategy = strategy;
            return this;
        }

        public Builder setProductLineInfo(String tpl, String appId, String appSignKey) {
            configuration.tpl = tpl;
            configuration.appId = appId;
            configuration.appSignKey = appSignKey;
            return this;
        }

        public Builder skin(String skin) {
            configuration.skin = skin;
            return this;
        }

        public Builder debug(boolean debug) {
            configuration.debug = debug;
            return this;
        }

        public Builder setRuntimeEnvironment(Domain domain) {
            configuration.environment = domain;
            return this;
        }

        public Builder setNightMode(boolean nightMode) {
            configuration.isNightMode = nightMode;
            return this;
        }

        public Builder setDarkMode(boolean darkMode) {
            configuration.isDarkMode = darkMode;
            return this;
        }

        public SapiConfiguration build() {
            return configuration;
        }
    }
}
