package com.tormelix.middlesource.loaderline.product;

/**
 * A page's loader presenter: the page's loader asks it for the data of a request code
 * (requestData), and the page sets it up with init()/prepare().
 */
public class LoaderPresenter extends BasePresenter implements LoaderPresenterProvider {

    public void init() {
    }

    public void prepare() {
    }

    public void requestData(int requestCode) {
    }

    public void release() {
    }
}
