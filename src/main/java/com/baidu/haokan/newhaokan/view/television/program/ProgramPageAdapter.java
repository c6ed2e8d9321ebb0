/*
 * Supplies a ViewPager with one page per day menu, each newly built with the shared page tag and
 * that day's data. The tab title is the day's weekName. setData replaces the list. Because
 * getItemPosition reports every page as gone, the pager rebuilds all pages on each refresh.
 */
package com.baidu.haokan.newhaokan.view.television.program;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.baidu.haokan.newhaokan.view.television.program.model.DayMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目列表适配器
 */
public class ProgramPageAdapter extends PagerAdapter {
    public List<DayMenu> mDatas = new ArrayList<>();
    public Context mContext;
    public String mPageTag;

    public ProgramPageAdapter(Context context, String pageTag) {
        mContext = context;
        mPageTag = pageTag;
    }

    public void setData(List<DayMenu> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();

    }
    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returning POSITION_NONE makes the pager destroy and recreate its existing pages after
     * notifyDataSetChanged, so new data reaches pages already on screen.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * The page view itself is the key object, which is why isViewFromObject compares by identity
     * and destroyItem removes it as a View.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DayMenu data = mDatas.get(position);
        ProgramWeekPage weekPage = new ProgramWeekPage(mContext);
        weekPage.setPageTag(mPageTag);
        weekPage.setDataSource(data);
        container.addView(weekPage);
        return weekPage;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mDatas.get(position).weekName;
    }

}
