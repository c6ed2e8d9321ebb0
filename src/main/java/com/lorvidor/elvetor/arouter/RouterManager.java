package com.lorvidor.elvetor.arouter;

import com.lorvidor.elvetor.bar.api.BarSearchService;

public class RouterManager {
    public static BarSearchService getService(String arg0) {
        return null;
    }
}
