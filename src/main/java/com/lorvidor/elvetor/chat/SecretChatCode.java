/*
 * Integer result codes for payment success, payment failure and WeChat payment problems, each
 * labelled inline.
 */
package com.lorvidor.elvetor.chat;

public interface SecretChatCode {
    int PAYMENT_SUCC = 200;//支付成功
    int PAYMENT_FAILED = 400;//支付失败
    int WECHAT_NO_INSTALL = 402;//未安装微信
    int WECHAT_PAYMENT_DATA_INVALD = 401;//微信支付数据有误
    int WECHAT_PAYMENT_DATA_JSON_PARSE_FAILED = 403;//微信支付数据json解析失败
}
