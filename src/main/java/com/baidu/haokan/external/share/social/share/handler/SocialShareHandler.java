package com.baidu.haokan.external.share.social.share.handler;

/**
 * Lets the screens drop what the share handlers hold when they close.
 */
public class SocialShareHandler {
    public static void clean() {
        ShareHandlerFactory.clean();
    }
}
