/*
 * Log event of type "click_feed_ipo". Its body carries a YiAnalyzer.Yii serialized to JSON with
 * Gson and then AES-encrypted. The key is the first 32 characters of the ticket token, and the IV
 * is the first 16 characters of the getUdid2 value from MainApplication.
 */
package com.zalretor.android.lib.analysis;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.commonlib.AesCipher;
import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.foundation.ticket.TicketManager;
import com.zalretor.android.lib.analysis.analyzer.YiAnalyzer;

import org.json.JSONObject;

public class YiEvent implements LogEvent {

    private final JSONObject body = new JSONObject();

    public YiEvent(YiAnalyzer.Yii yii) {
        // Any failure, including a token shorter than 32 characters or a udid shorter than 16,
        // leaves the body empty with no "data" field.
        try {
            String token = TicketManager.get().fetchToken().getToken();
            String udid = MainApplication.getInstance().getUdid2();
            String key = token.substring(0, 32);
            String iv = udid.substring(0, 16);
            Gson gson = new Gson();
            String json = gson.toJson(yii);
            String data = AesCipher.encrypt(key, iv, json);
            body.put("data", data);
        } catch (Exception e) {
        }
    }

    @Override public JSONObject getEventBody() {
        return body;
    }

    @Override public String getEventType() {
        return "click_feed_ipo";
    }
}
