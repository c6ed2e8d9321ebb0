package com.lorvidor.elvetor.pushService;

/** Keys of the vendor push receivers. */
public final class PushKeys {
    /** The network mode recorded once a vendor push channel has registered. */
    public static final String NETWORK_MODE = "vendor_push";

    /** The key under which a push message's own extras travel with its parsed uri. */
    public static final String KEY_EXTRA = "message_extra";

    private PushKeys() {
    }
}
