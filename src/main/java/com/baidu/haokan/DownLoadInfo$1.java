/*
 * Rebuilds DownLoadInfo objects from an Android Parcel and allocates typed arrays of them;
 * DownLoadInfo installs an instance of it as its CREATOR. The two Parcelable.Creator methods
 * forward to typed helpers. Each helper first offers the call to the Titan interceptor in $ic,
 * uses the interceptor's result when it returns one, and otherwise falls back to plain
 * construction.
 */
package com.baidu.haokan;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class DownLoadInfo$1 implements Parcelable.Creator {
    /**
     * Static hook shared by all instances; while it is null every method below runs its plain
     * body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public DownLoadInfo$1() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
            }
        }
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public DownLoadInfo[] createArray(int size) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeI(1048576, this, size);
            if (result != null) {
                return (DownLoadInfo[]) result.objValue;
            }
        }
        // Elements start as null; a negative size throws NegativeArraySizeException.
        return new DownLoadInfo[size];
    }

    public DownLoadInfo readFromParcel(Parcel in) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048578, this, in);
            if (result != null) {
                return (DownLoadInfo) result.objValue;
            }
        }
        // Uses DownLoadInfo's package-private Parcel constructor, which reads fields in the order
        // writeToParcel wrote them.
        return new DownLoadInfo(in);
    }
}
