package com.lorvidor.elvetor.placelib.click;

import android.content.Context;
import com.lorvidor.elvetor.placelib.PlaceAd;

public interface AdClickHandler {
    public static AdClickHandler getInstance() {
        return null; // GEN
    }

    void onShow(Context arg0, PlaceAd arg1);

    void onClick(Context arg0, PlaceAd arg1);

    void onAdClick(Context arg0, PlaceAd arg1);

    void handleClick(Context arg0, PlaceAd arg1);
}
