/*
 * Creation callbacks that rebuild VerticalViewPager.SavedState objects from a Parcel, in the form
 * that androidx ParcelableCompat turns into a Parcelable.Creator.
 */
package com.baidu.haokan.widget;

import android.os.Parcel;

import androidx.core.os.ParcelableCompatCreatorCallbacks;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class VerticalViewPager$SavedState$1 implements ParcelableCompatCreatorCallbacks<VerticalViewPager.SavedState> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public VerticalViewPager$SavedState$1() {
    }

    @Override
    public VerticalViewPager.SavedState createFromParcel(Parcel parcel, ClassLoader loader) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(1048577, this, parcel, loader);
            if (result != null) {
                return (VerticalViewPager.SavedState) result.objValue;
            }
        }
        // The loader goes to the SavedState constructor so any nested Parcelable it reads can be
        // resolved with the caller's class loader. The reading order is set by that constructor.
        VerticalViewPager.SavedState savedState = new VerticalViewPager.SavedState(parcel, loader);
        return savedState;
    }

    @Override
    public VerticalViewPager.SavedState[] newArray(int size) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeI(1048579, this, size);
            if (result != null) {
                return (VerticalViewPager.SavedState[]) result.objValue;
            }
        }
        // Returns an array of the requested size with every slot null, as the Parcelable
        // array-reading contract expects, and size 0 gives an empty array.
        VerticalViewPager.SavedState[] savedStateArr = new VerticalViewPager.SavedState[size];
        return savedStateArr;
    }
}
