package com.zalretor.login.wechat;

/**
 * The WeChat sign-in used by the login page: its answer is handled by the app's WeChat entry
 * activity, which signs the user in.
 */
public class WechatLoginResultHandler extends WeChatHelper {
}
