package com.tormelix.middlesource.loaderline.product;

/** What a page shows once loaded: load() fills it (a page's presenter may be its product). */
public interface LoaderProduct {

    void load();
}
