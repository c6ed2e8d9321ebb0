/*
 * Carries one detail record as public fields: strings such as title, author and price text, a
 * JSONObject of extra data, an int view count, a long timestamp and a list of VideoItem objects.
 * Every getter and setter first checks the static Titan Interceptable $ic, and while it is null
 * they read or write their field directly. When $ic is set, a getter returns whatever result the
 * interceptor hands back, and a setter stores its argument only if the interceptor returns null.
 * Because the fields are public, code that reads or writes them directly skips this check.
 */
package com.baidu.haokan.app.feature.video.detail;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.List;

import org.json.JSONObject;

public class VideoDetail {
    /**
     * One static hook is shared by every instance. Each accessor copies it into a local once, so a
     * single call keeps using the same value even if $ic is replaced during the call.
     */
    public static Interceptable $ic;
    /**
     * Marked transient, so standard Java serialization leaves it out.
     */
    public transient FieldHolder $fh;
    public String author;
    public String category;
    public String description;
    /**
     * Held by reference with no getter here; setExtraInfo stores the object passed in, and nothing
     * in this class copies or parses it.
     */
    public JSONObject extraInfo;
    public String isPayColumn;
    /**
     * Starts null because the constructor creates no list, so callers of getItems must handle
     * null.
     */
    public List<VideoItem> items;
    public String mthid;
    public String nid;
    public String originalPrice;
    public String payMoney;
    public String poster;
    public String publishTime;
    public String source;
    public String status;
    public String tag;
    public String title;
    public long timestamp;
    public String type;
    /**
     * Starts at 0, and there is no increment method, so a new count must be passed whole to
     * setViewCount.
     */
    public int viewCount;

    /**
     * description has no getter in this class, so it is read through the public field, and that
     * read never goes through $ic.
     */
    public void setDescription(String description) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048594, this, description) == null) {
            this.description = description;
        }
    }

    /**
     * For example, with $ic null, setPublishTime("x") followed by getPublishTime() returns "x".
     * With $ic set, a non-null InterceptResult wins even when its objValue is null, and the stored
     * field is not read.
     */
    public String getPublishTime() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV = interceptable != null ? interceptable.invokeV(1048577, this) : null;
        return invokeV != null ? (String) invokeV.objValue : this.publishTime;
    }

    /**
     * The assignment happens only on a null reply from invokeL. Any non-null reply means the
     * interceptor took the call, and the old value stays.
     */
    public void setPublishTime(String publishTime) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048595, this, publishTime) == null) {
            this.publishTime = publishTime;
        }
    }

    public void setExtraInfo(JSONObject extraInfo) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048585, this, extraInfo) == null) {
            this.extraInfo = extraInfo;
        }
    }

    public String getIsPayColumn() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV = interceptable != null ? interceptable.invokeV(1048578, this) : null;
        return invokeV != null ? (String) invokeV.objValue : this.isPayColumn;
    }

    public void setIsPayColumn(String isPayColumn) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048596, this, isPayColumn) == null) {
            this.isPayColumn = isPayColumn;
        }
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes through it are seen by
     * every later reader of items.
     */
    public List<VideoItem> getItems() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV = interceptable != null ? interceptable.invokeV(1048589, this) : null;
        return invokeV != null ? (List) invokeV.objValue : this.items;
    }

    /**
     * Stores the caller's list reference as it is; a null argument clears items.
     */
    public void setItems(List<VideoItem> items) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, items) == null) {
            this.items = items;
        }
    }

    public void setMthid(String mthid) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048597, this, mthid) == null) {
            this.mthid = mthid;
        }
    }

    public String getPayMoney() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV = interceptable != null ? interceptable.invokeV(1048579, this) : null;
        return invokeV != null ? (String) invokeV.objValue : this.payMoney;
    }

    public void setPayMoney(String payMoney) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048598, this, payMoney) == null) {
            this.payMoney = payMoney;
        }
    }

    public String getStatus() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV = interceptable != null ? interceptable.invokeV(1048592, this) : null;
        return invokeV != null ? (String) invokeV.objValue : this.status;
    }

    public void setStatus(String status) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048606, this, status) == null) {
            this.status = status;
        }
    }

    public String getTitle() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV = interceptable != null ? interceptable.invokeV(1048593, this) : null;
        return invokeV != null ? (String) invokeV.objValue : this.title;
    }

    public void setTitle(String title) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048607, this, title) == null) {
            this.title = title;
        }
    }

    public void setTag(String tag) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048599, this, tag) == null) {
            this.tag = tag;
        }
    }

    public void setType(String type) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048608, this, type) == null) {
            this.type = type;
        }
    }

    public String getPoster() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV = interceptable != null ? interceptable.invokeV(1048591, this) : null;
        return invokeV != null ? (String) invokeV.objValue : this.poster;
    }

    public void setPoster(String poster) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048605, this, poster) == null) {
            this.poster = poster;
        }
    }

    public String getSource() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV = interceptable != null ? interceptable.invokeV(1048580, this) : null;
        return invokeV != null ? (String) invokeV.objValue : this.source;
    }

    public void setSource(String source) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048600, this, source) == null) {
            this.source = source;
        }
    }

    public String getAuthor() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV = interceptable != null ? interceptable.invokeV(1048588, this) : null;
        return invokeV != null ? (String) invokeV.objValue : this.author;
    }

    public void setAuthor(String author) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048602, this, author) == null) {
            this.author = author;
        }
    }

    public String getNid() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV = interceptable != null ? interceptable.invokeV(1048590, this) : null;
        return invokeV != null ? (String) invokeV.objValue : this.nid;
    }

    public void setNid(String nid) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048603, this, nid) == null) {
            this.nid = nid;
        }
    }

    public String getCategory() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV = interceptable != null ? interceptable.invokeV(1048581, this) : null;
        return invokeV != null ? (String) invokeV.objValue : this.category;
    }

    public void setCategory(String category) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048601, this, category) == null) {
            this.category = category;
        }
    }

    /**
     * The result comes from the InterceptResult's intValue rather than objValue. With $ic null it
     * is the stored count, which is 0 on a new object.
     */
    public int getViewCount() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV = interceptable != null ? interceptable.invokeV(1048582, this) : null;
        return invokeV != null ? invokeV.intValue : this.viewCount;
    }

    /**
     * Hands the int to invokeI, and the field changes only when that call returns null.
     */
    public void setViewCount(int viewCount) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048587, this, viewCount) == null) {
            this.viewCount = viewCount;
        }
    }

    public String getOriginalPrice() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV = interceptable != null ? interceptable.invokeV(1048583, this) : null;
        return invokeV != null ? (String) invokeV.objValue : this.originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048604, this, originalPrice) == null) {
            this.originalPrice = originalPrice;
        }
    }

    /**
     * Reads the interceptor's longValue. With $ic null it returns the field, which is 0 until set.
     */
    public long getTimestamp() {
        Interceptable interceptable = $ic;
        InterceptResult invokeV = interceptable != null ? interceptable.invokeV(1048584, this) : null;
        return invokeV != null ? invokeV.longValue : this.timestamp;
    }

    /**
     * Hands the long to invokeJ, and the field is set only when that call returns null.
     */
    public void setTimestamp(long timestamp) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeJ(1048586, this, timestamp) == null) {
            this.timestamp = timestamp;
        }
    }

    /**
     * Leaves every field at its Java default except poster, which the normal path sets to an empty
     * string.
     */
    public VideoDetail() {
        // A Titan patch may take over construction here.
        Interceptable interceptable = $ic;
        // With $ic null the patch branch is skipped entirely, and only the default initialization
        // below runs.
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // If invokeUnInit set the lowest bit of context.flag, the constructor binds this as
            // thisArg, runs the replacement body through invokeInitBody and returns at once.
            // Otherwise it falls through to the normal body.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        // Reached only when no replacement body ran. After a replaced construction, poster stays
        // null unless that body sets it, so only a normally built object is sure to return "" from
        // getPoster.
        this.poster = "";
    }
}
