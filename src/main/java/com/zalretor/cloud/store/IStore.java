package com.zalretor.cloud.store;

import com.google.gson.internal.LinkedTreeMap;

import io.reactivex.t;

/**
 * Extends Persistence, so an IStore also offers the keyed save, get and remove methods.
 */
public interface IStore extends Persistence {

    t<String[]> optionData(LinkedTreeMap map, boolean needHigh);

}
