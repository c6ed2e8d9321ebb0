/*
 * Mutable record for one floating item: its ids, image and action URLs, description, source, vid,
 * display ratio and four flags for shown, exposed, reported and closed state. Fields start as
 * empty strings with a ratio of 0.1f. Every getter and setter first asks the static $ic hook: a
 * non-null hook result is returned by a getter or makes a setter skip its write. No method links
 * one field to another, so callers must keep the flags consistent themselves.
 */
package com.baidu.haokan.floating;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class FloatingInfo {
    /**
     * Shared by all instances; while it is null, every accessor reads or writes its field
     * directly.
     */
    public static Interceptable $ic;
    public String actionUrl;
    public boolean closed;
    public String desc;
    public boolean exposed;
    public String imageUrl;
    public boolean isShow;
    public float ratio;
    public boolean reported;
    public String source;
    public int taskId;
    public String vid;
    public int id;
    /**
     * Marked transient, so Java serialization leaves it out.
     */
    public transient FieldHolder $fh;

    public FloatingInfo() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            // When the hook claims construction, the defaults below are not applied, and the
            // string fields stay null instead of empty.
            if ((flag & 1) != 0) {
                int i2 = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        // With ratio 0.1f and empty strings, a fresh instance's string getters return "" rather
        // than null; ints stay 0 and booleans false.
        this.ratio = 0.1f;
        this.desc = "";
        this.imageUrl = "";
        this.source = "";
        this.actionUrl = "";
        this.vid = "";
    }

    /**
     * Returns 0 until setId is called; it is separate from taskId, and nothing checks either for
     * uniqueness.
     */
    public int getId() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (!(interceptable == null || (invokeV = interceptable.invokeV(1048582, this)) == null)) {
            return invokeV.intValue;
        }
        return this.id;
    }

    public void setId(int id) {
        Interceptable interceptable = $ic;
        // The write happens only when there is no hook or the hook returns null for this call.
        if (interceptable == null || interceptable.invokeI(1048594, this, id) == null) {
            this.id = id;
        }
    }

    /**
     * Also 0 on a fresh instance; setTaskId stores any int, negatives included.
     */
    public int getTaskId() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (!(interceptable == null || (invokeV = interceptable.invokeV(1048585, this)) == null)) {
            return invokeV.intValue;
        }
        return this.taskId;
    }

    public void setTaskId(int taskId) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048598, this, taskId) == null) {
            this.taskId = taskId;
        }
    }

    /**
     * Reflects only the last setClosed value; closing does not clear isShow or any other flag.
     */
    public boolean isClosed() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (!(interceptable == null || (invokeV = interceptable.invokeV(1048590, this)) == null)) {
            return invokeV.booleanValue;
        }
        return this.closed;
    }

    public void setClosed(boolean closed) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048587, this, closed) == null) {
            this.closed = closed;
        }
    }

    /**
     * Stays false until setReported(true); repeated calls with the same value leave the state
     * unchanged, so a caller that reports once must check this first.
     */
    public boolean isReported() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (!(interceptable == null || (invokeV = interceptable.invokeV(1048577, this)) == null)) {
            return invokeV.booleanValue;
        }
        return this.reported;
    }

    public void setReported(boolean reported) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048588, this, reported) == null) {
            this.reported = reported;
        }
    }

    /**
     * Returns 0.1f until setRatio is called; the value is stored as given with no range check, so
     * 0, negative or NaN ratios come back unchanged.
     */
    public float getRatio() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (!(interceptable == null || (invokeV = interceptable.invokeV(1048578, this)) == null)) {
            return invokeV.floatValue;
        }
        return this.ratio;
    }

    public void setRatio(float ratio) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeF(1048576, this, ratio) == null) {
            this.ratio = ratio;
        }
    }

    /**
     * Independent of isShow: an item can be exposed without being shown, and the reverse, since no
     * setter touches another flag.
     */
    public boolean isExposed() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (!(interceptable == null || (invokeV = interceptable.invokeV(1048579, this)) == null)) {
            return invokeV.booleanValue;
        }
        return this.exposed;
    }

    public void setExposed(boolean exposed) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048589, this, exposed) == null) {
            this.exposed = exposed;
        }
    }

    /**
     * Empty string on a fresh instance; after setDesc(null) it returns null.
     */
    public String getDesc() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (!(interceptable == null || (invokeV = interceptable.invokeV(1048581, this)) == null)) {
            return (String) invokeV.objValue;
        }
        return this.desc;
    }

    public void setDesc(String desc) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048593, this, desc) == null) {
            this.desc = desc;
        }
    }

    /**
     * Backed by the isShow field, which setShow writes.
     */
    public boolean isShow() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (!(interceptable == null || (invokeV = interceptable.invokeV(1048591, this)) == null)) {
            return invokeV.booleanValue;
        }
        return this.isShow;
    }

    public void setShow(boolean show) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048596, this, show) == null) {
            this.isShow = show;
        }
    }

    /**
     * Kept as the raw string; no URL parsing or validation happens here or in setImageUrl.
     */
    public String getImageUrl() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (!(interceptable == null || (invokeV = interceptable.invokeV(1048583, this)) == null)) {
            return (String) invokeV.objValue;
        }
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048595, this, imageUrl) == null) {
            this.imageUrl = imageUrl;
        }
    }

    public String getSource() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (!(interceptable == null || (invokeV = interceptable.invokeV(1048584, this)) == null)) {
            return (String) invokeV.objValue;
        }
        return this.source;
    }

    public void setSource(String source) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048597, this, source) == null) {
            this.source = source;
        }
    }

    public String getActionUrl() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (!(interceptable == null || (invokeV = interceptable.invokeV(1048580, this)) == null)) {
            return (String) invokeV.objValue;
        }
        return this.actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048592, this, actionUrl) == null) {
            this.actionUrl = actionUrl;
        }
    }

    /**
     * Like the other string fields, it starts empty and is replaced wholesale by setVid, null
     * included.
     */
    public String getVid() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (!(interceptable == null || (invokeV = interceptable.invokeV(1048586, this)) == null)) {
            return (String) invokeV.objValue;
        }
        return this.vid;
    }

    public void setVid(String vid) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048599, this, vid) == null) {
            this.vid = vid;
        }
    }
}
