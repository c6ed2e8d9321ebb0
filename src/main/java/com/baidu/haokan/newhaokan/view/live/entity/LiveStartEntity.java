/*
 * Holds three strings (title, icon and scheme) as a serializable value object with plain getters
 * and setters. Each constructor and accessor first reads the static $ic hook. If the hook is set,
 * it gets first chance to handle the call, and the plain field read or write runs only when the
 * hook declines. Each method passes its own numeric id to the hook.
 */
package com.baidu.haokan.newhaokan.view.live.entity;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.io.Serializable;

public class LiveStartEntity implements Serializable {
    // Titan hotfix hook; when set, it may take over any method below
    public static Interceptable $ic;
    /**
     * Java serialization compares this fixed id when reading a stream, so changing it makes
     * earlier serialized forms unreadable.
     */
    public static final long serialVersionUID = 5193962631929887666L;
    /**
     * Transient, so it is left out of the serialized form and reads back as null after
     * deserialization.
     */
    public transient FieldHolder $fh;
    public String title;
    public String icon;
    public String scheme;

    /**
     * Without a hook, all three fields stay null.
     */
    public LiveStartEntity() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // When bit 1 of the flag is set, the hook runs the constructor body itself on thisArg,
            // and the return skips the rest.
            if ((flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    public LiveStartEntity(String title, String icon, String scheme) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            // Arguments go into initArgs in declaration order before invokeUnInit, so the hook
            // sees them.
            Object[] os = new Object[3];
            context.initArgs = os;
            os[0] = title;
            os[1] = icon;
            os[2] = scheme;
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
        // These assignments run only when there is no hook or the hook left flag bit 1 clear.
        this.title = title;
        this.icon = icon;
        this.scheme = scheme;
    }

    public String getTitle() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048578, this);
            // A null result means the hook declined, so the field value is returned instead.
            if (invokeV != null) {
                return (String) invokeV.objValue;
            }
        }
        return title;
    }

    public void setTitle(String title) {
        Interceptable interceptable = $ic;
        // The check short-circuits: with no hook the field is set directly, and a non-null result
        // from invokeL means the hook handled the call and the field stays unchanged.
        if (interceptable == null || interceptable.invokeL(1048581, this, title) == null) {
            this.title = title;
        }
    }

    public String getIcon() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048576, this);
            if (invokeV != null) {
                return (String) invokeV.objValue;
            }
        }
        return icon;
    }

    public void setIcon(String icon) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048579, this, icon) == null) {
            this.icon = icon;
        }
    }

    public String getScheme() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048577, this);
            if (invokeV != null) {
                return (String) invokeV.objValue;
            }
        }
        return scheme;
    }

    public void setScheme(String scheme) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048580, this, scheme) == null) {
            this.scheme = scheme;
        }
    }
}
