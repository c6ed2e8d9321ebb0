/*
 * An abstract PagerAdapter subtype that declares no members of its own.
 */
package com.lorvidor.elvetor.libs.feed;

import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {

}
