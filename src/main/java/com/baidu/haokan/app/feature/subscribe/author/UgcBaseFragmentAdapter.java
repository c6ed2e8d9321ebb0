/*
 * Pager adapter that serves a list of fragments together with an array of tab titles, where each
 * page position indexes both. getCount and getItem both check isEmpty, so an empty or null list
 * gives zero pages and a null item instead of an exception. Each method first lets the static
 * interceptor answer, and a non-null InterceptResult replaces the normal return value.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.ArrayList;
import java.util.List;

public class UgcBaseFragmentAdapter extends FragmentPagerAdapter {
    // Hotfix interceptor installed by the Titan runtime
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The caller's list is kept by reference, so later changes to it change the pages this adapter
     * reports.
     */
    public List<Fragment> fragments;
    /**
     * Stored as given and may be null; it is indexed by the same position as fragments.
     */
    public String[] mTitles;

    public UgcBaseFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] mTitles) {
        super(fm);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{fm, fragments, mTitles};
            interceptable.invokeUnInit(65536, newInitContext);
            int newFlag = newInitContext.flag;
            if ((newFlag & 1) != 0) {
                int superFlag = newFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        // Putting an empty list in place of a null argument keeps getCount at 0 instead of
        // throwing.
        this.fragments = fragments == null ? new ArrayList<>() : fragments;
        this.mTitles = mTitles;
    }

    @Override // androidx.fragment.app.FragmentPagerAdapter
    public Fragment getItem(int i) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(1048577, this, i)) != null) {
            return (Fragment) invokeI.objValue;
        }
        // With no fragments this returns null rather than calling get; an index past the end of a
        // non-empty list still throws IndexOutOfBoundsException.
        if (isEmpty()) {
            return null;
        }
        return this.fragments.get(i);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048576, this)) != null) {
            return invokeV.intValue;
        }
        if (isEmpty()) {
            return 0;
        }
        return this.fragments.size();
    }

    public boolean isEmpty() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048579, this)) != null) {
            return invokeV.booleanValue;
        }
        // The null check still matters when the interceptor handled construction and fragments was
        // never assigned.
        return this.fragments == null || this.fragments.size() == 0;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public CharSequence getPageTitle(int position) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(1048578, this, position)) != null) {
            return (CharSequence) invokeI.objValue;
        }
        // There is no bounds or null check here, so a null mTitles, or a position at or beyond its
        // length, throws; for example, three fragments with two titles fails at position 2.
        return this.mTitles[position];
    }
}
