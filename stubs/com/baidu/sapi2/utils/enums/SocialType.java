// Stand-in for the maker's sign-in SDK (sapi2): third-party sign-in kinds with their type numbers.
package com.baidu.sapi2.utils.enums;

public enum SocialType {
    UNKNOWN(0),
    SINA_WEIBO_SSO(2),
    QQ_SSO(15),
    WEIXIN(42),
    YY(58);

    private final int type;

    SocialType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static SocialType getSocialType(int type) {
        for (SocialType socialType : values()) {
            if (socialType.type == type) {
                return socialType;
            }
        }
        return UNKNOWN;
    }
}
