/*
 * Hosts child Acts as ViewPager pages inside a GroupAct, tagging each page "android:switcher:"
 * plus its item id so a page already registered with the GroupAct is reattached instead of
 * rebuilt. Only the pager's primary page gets a true user-visible hint: currentAct tracks it,
 * instantiateItem hides pages added off-screen, and setPrimaryItem moves the hint when the pager
 * settles. Subclasses supply the pages through createAct.
 */
package com.baidu.haokan.act;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public abstract class ActPagerAdapter extends PagerAdapter {
    /**
     * The page that holds the true visible hint; null until the first primary page is chosen.
     */
    public Act currentAct;
    /**
     * Must be set before the pager asks for items, since instantiateItem and destroyItem call it;
     * the no-argument constructor leaves it null.
     */
    public GroupAct groupAct;

    public ActPagerAdapter(GroupAct act) {
        groupAct = act;
    }

    public ActPagerAdapter() {
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final long itemId = getItemId(position);

        // Do we already have this act?
        final String name = makeItemTag(itemId);
        ViewPager vp = (ViewPager) container;
        Act act = groupAct.findActByTag(name);
        if (act != null) {
            updateItemVisibility(vp, act, position);
            groupAct.attachAct(act);
        } else {
            act = createAct(position);
            updateItemVisibility(vp, act, position);
            groupAct.addAct(container.getId(), act, name);
        }

        return act;
    }

    private void updateItemVisibility(ViewPager vp, Act act, int position) {
        // Before setPrimaryItem has run, the page at the pager's current index is taken as the
        // primary one, so it starts visible.
        if (currentAct == null && vp.getCurrentItem() == position) {
            currentAct = act;
        }
        boolean show = act == currentAct;
        // Sets the hint only when it differs, so an unchanged page gets no extra call.
        if (act.getUserVisibleHint() != show) {
            act.setUserVisibleHint(show);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        Act act = (Act) object;
        if (act != currentAct) {
            if (currentAct != null) {
                currentAct.setUserVisibleHint(false);
            }
            if (act != null) {
                act.setUserVisibleHint(true);
            }
            currentAct = act;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Act act = (Act) object;
        // Detaches the act from the GroupAct rather than removing it.
        groupAct.detachAct(act);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Act) object).getContentView() == view;
    }

    public long getItemId(int position) {
        // By default the id is the position, so position 3 gives the tag "android:switcher:3".
        return position;
    }

    public abstract Act createAct(int position);

    public static String makeItemTag(long id) {
        return "android:switcher:" + id;
    }

}
