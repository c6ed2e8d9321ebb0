package com.baidu.haokan.medialive.thirdpartyaccount;

/**
 * The host's third-party account service for the live plug-in: the sign-in pages that the host
 * opens (by type: 5 the main sign-in, 7 the SMS sign-in, others a third-party account's) are
 * told to the listener that the live plug-in registers. With no plug-in loaded, nobody listens.
 */
public class ThirdPartyAccountServiceImpl {

    /** Hears which sign-in page the host opened. */
    public interface LoginEventListener {
        void onLoginPageOpened(int type);
    }

    private static volatile LoginEventListener sListener;

    public static void setLoginEventListener(LoginEventListener listener) {
        sListener = listener;
    }

    public static void onEventCallback(int type) {
        LoginEventListener listener = sListener;
        if (listener != null) {
            listener.onLoginPageOpened(type);
        }
    }
}
