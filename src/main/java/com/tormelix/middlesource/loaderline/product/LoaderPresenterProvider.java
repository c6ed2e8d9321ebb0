package com.tormelix.middlesource.loaderline.product;

/** What a page's createPresenter() hands back: the page's loader presenter. */
public interface LoaderPresenterProvider {
}
