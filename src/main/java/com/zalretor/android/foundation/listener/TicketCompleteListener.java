/*
 * Callback that receives each newly fetched request token.
 */
package com.zalretor.android.foundation.listener;

import com.zalretor.android.foundation.ticket.Token;

public interface TicketCompleteListener {
    void onComplete(Token token);
}
