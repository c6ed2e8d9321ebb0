package com.lorvidor.elvetor.libs.feed;

import android.support.v4.view.PagerAdapter;

/**
 * Declares no members of its own; subclasses must implement every abstract PagerAdapter method.
 */
public abstract class FragmentStatePagerAdapter extends PagerAdapter {

}
