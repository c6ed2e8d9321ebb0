/*
 * Adds to persistence an asynchronous option lookup over a map, emitting string arrays.
 */
package com.zalretor.cloud.store;

import com.google.gson.internal.LinkedTreeMap;

import io.reactivex.ObservableSource;

public interface IStore extends Persistence {

    ObservableSource<String[]> optionData(LinkedTreeMap map, boolean needHigh);

}
