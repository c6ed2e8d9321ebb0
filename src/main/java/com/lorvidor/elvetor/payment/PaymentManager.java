package com.lorvidor.elvetor.payment;

import org.json.JSONObject;

public class PaymentManager {
    public static void pay(JSONObject arg0) {
    }
}
