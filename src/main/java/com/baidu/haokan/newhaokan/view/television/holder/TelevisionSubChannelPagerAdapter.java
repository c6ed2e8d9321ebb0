/*
 * Supplies one TelevisionSubChannelPage per TelevisionEntity to a ViewPager. Each page is built
 * fresh in instantiateItem, configured with the page tag, the scroll callback and its position,
 * and removed again in destroyItem. getPageTitle shortens long tab names for the tab strip.
 */
package com.baidu.haokan.newhaokan.view.television.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.baidu.haokan.app.feature.index.entity.TelevisionEntity;
import com.baidu.haokan.newhaokan.view.television.uiutils.ScrollCallback;

import java.util.ArrayList;

public class TelevisionSubChannelPagerAdapter extends PagerAdapter {

    public ArrayList<TelevisionEntity> mDatas = new ArrayList<TelevisionEntity>();

    public ArrayList<View> mViews = new ArrayList<View>();

    public Context mContext;
    public String mPageTag;
    public ScrollCallback itemClickListener; // 外部传入的点击事件

    public TelevisionSubChannelPagerAdapter(Context mContext, ArrayList<TelevisionEntity> mDatas,
                                            String pageTag, ScrollCallback itemClickListener) {
        super();
        this.mContext = mContext;
        this.mPageTag = pageTag;
        this.itemClickListener = itemClickListener;
        this.mDatas.clear();
        // Copies the entities into the adapter's own list, so the page count is fixed until this
        // list itself is changed.
        this.mDatas.addAll(mDatas);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        TelevisionEntity entity = mDatas.get(position);
        TelevisionSubChannelPage pageView = new TelevisionSubChannelPage(mContext);
        pageView.setPageTag(mPageTag);
        pageView.setOnItemClickListener(itemClickListener);
        // The position is stored both as the view tag and as the page's own position.
        pageView.setTag(position);
        pageView.setPagePos(position);
        pageView.setDataSource(entity);
        container.addView(pageView);

        // The page view itself is the key object, which is why isViewFromObject compares by
        // identity.
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String name = getTabName(position);
        try {
            // The name is cut to its first five characters only when it has more than 15 UTF-8
            // bytes and more than 5 characters. For example, six CJK characters take 18 bytes and
            // are cut to five, while a 12-letter ASCII name takes 12 bytes and is kept whole.
            if (name.getBytes("UTF-8").length > 15 && name.length() > 5) {
                name = name.substring(0, 5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    public String getTabName(int position) {
        return mDatas.get(position).tvTabName;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
