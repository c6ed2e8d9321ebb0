/*
 * Wraps the categories list from JSON, with the same AdCategories element type as
 * AdStrategyConfig; null when the key is absent.
 */
package com.lorvidor.elvetor.adstrategy.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HorizontalConfig {
    @SerializedName("categories")
    private List<AdCategories> categories;

    public List<AdCategories> getCategories() {
        return categories;
    }

    public void setCategories(List<AdCategories> categories) {
        this.categories = categories;
    }
}
