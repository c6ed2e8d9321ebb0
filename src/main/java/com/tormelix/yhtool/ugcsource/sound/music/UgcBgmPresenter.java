package com.tormelix.yhtool.ugcsource.sound.music;

import com.tormelix.middlesource.loaderline.product.LoaderPresenter;

/** The music library page's presenter: the library's two tabs load their own lists. */
public class UgcBgmPresenter extends LoaderPresenter {
}
