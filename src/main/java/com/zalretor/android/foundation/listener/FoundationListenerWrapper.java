package com.zalretor.android.foundation.listener;

import com.zalretor.android.foundation.ticket.Token;

/**
 * Hands the network layer's events to the listeners that the app set: a new request token, and
 * error codes (HTTP codes, 9527 for a timed-out request, 9529 for a failed DNS lookup).
 */
public final class FoundationListenerWrapper {
    private static final FoundationListenerWrapper INSTANCE = new FoundationListenerWrapper();

    private TicketCompleteListener ticketCompleteListener;
    private NetErrorCodeListener netErrorCodeListener;

    private FoundationListenerWrapper() {
    }

    public static FoundationListenerWrapper get() {
        return INSTANCE;
    }

    public void setTicketCompleteListener(TicketCompleteListener listener) {
        ticketCompleteListener = listener;
    }

    public void setNetErrorCodeListener(NetErrorCodeListener listener) {
        netErrorCodeListener = listener;
    }

    public void onTicketComplete(Token token) {
        TicketCompleteListener listener = ticketCompleteListener;
        if (listener != null) {
            listener.onComplete(token);
        }
    }

    public void onErrorCode(String path, int code) {
        NetErrorCodeListener listener = netErrorCodeListener;
        if (listener != null) {
            listener.onErrorCode(path, code);
        }
    }
}
