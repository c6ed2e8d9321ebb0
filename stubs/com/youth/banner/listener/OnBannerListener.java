/*
 * Stand-in for youth banner 1.4 (youth5201314), which no registry serves: the click listener.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    /** position counts from 0, in the order of the images given. */
    void OnBannerClick(int position);
}
