/*
 * Collects one data request: an action code, a map of named parameters, a key=value& query string,
 * an optional payload and a result callback, plus an id that ObjectHashUtils.makeKey derives from
 * the listener and action. Setters return the builder so calls chain, and buildQuery trims the
 * trailing separator when the string is read. Each method first offers the call to the
 * Interceptable in $ic and uses any non-null result instead of its own body.
 */
package com.baidu.haokan.newhaokan.basic.utils;

import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.HashMap;

public class QueryBuilder<T> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Raw ResultCallback, so its type argument is not tied to the builder's T; this class stores
     * and returns it but never invokes it.
     */
    public ResultCallback callback;
    public Object data;
    public int mAction;
    public HashMap<String, String> params;
    /**
     * Pairs added by appendParam, each followed by '&'; kept apart from params, which only
     * putParam fills.
     */
    public StringBuffer query;
    public long uniqueId;

    public interface ResultCallback<T> {
        void onResult(T result);
    }

    /**
     * When the interceptor sets flag bit 1 in the InitContext, it runs the body itself and this
     * constructor returns early, leaving params, query and uniqueId unset; putParam and
     * appendParam therefore tolerate null fields.
     */
    public QueryBuilder(DataDispatcher.DataListener dataListener, int action) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = dataListener;
            args[1] = action;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.params = new HashMap<>();
        this.query = new StringBuffer();
        // A null dataListener makes makeKey throw NullPointerException; the same listener with the
        // same action gives the same id as long as its hashCode does not change.
        this.uniqueId = ObjectHashUtils.makeKey(dataListener, action);
        setAction(action);
    }

    private QueryBuilder setAction(int action) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeI = interceptable.invokeI(65537, this, action);
            if (invokeI != null) {
                return (QueryBuilder) invokeI.objValue;
            }
        }
        this.mAction = action;
        return this;
    }

    public QueryBuilder putParam(String key, String value) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLL = interceptable.invokeLL(1048582, this, key, value);
            if (invokeLL != null) {
                return (QueryBuilder) invokeLL.objValue;
            }
        }
        // params is null only when the constructor body was skipped, and the pair is then dropped
        // without error. Putting an existing key replaces its value.
        if (this.params != null) {
            this.params.put(key, value);
        }
        return this;
    }

    public QueryBuilder appendParam(String key, Object value) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLL = interceptable.invokeLL(1048585, this, key, value);
            if (invokeLL != null) {
                return (QueryBuilder) invokeLL.objValue;
            }
        }
        // Creates the buffer on first use, so appending still works after a skipped constructor.
        if (this.query == null) {
            this.query = new StringBuffer();
        }
        StringBuffer stringBuffer = this.query;
        StringBuffer append = stringBuffer.append(key).append("=");
        // Every pair ends with '&'. A null value is written as the text "null". Example: ("a", 1)
        // then ("b", "x") gives "a=1&b=x&".
        append.append(value).append("&");
        return this;
    }

    /**
     * Returns the builder's own map, so changes made by the caller show up in later reads and in
     * this builder.
     */
    public HashMap<String, String> getParams() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048579, this);
            if (invokeV != null) {
                return (HashMap) invokeV.objValue;
            }
        }
        return this.params;
    }

    /**
     * Drops one trailing '&': "a=1&b=x&" comes back as a new buffer "a=1&b=x". An empty or already
     * trimmed buffer is returned itself, so only in that case do caller edits reach this builder;
     * null comes back if the buffer was never created.
     */
    public StringBuffer buildQuery() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048578, this);
            if (invokeV != null) {
                return (StringBuffer) invokeV.objValue;
            }
        }
        if (this.query != null) {
            int length = this.query.length();
            if (length < 1) {
                return this.query;
            }
            if (this.query.charAt(length - 1) == '&') {
                return new StringBuffer(this.query.substring(0, length - 1));
            }
        }
        return this.query;
    }

    public int getAction() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048583, this);
            if (invokeV != null) {
                return invokeV.intValue;
            }
        }
        return this.mAction;
    }

    public long getUniqueId() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048584, this);
            if (invokeV != null) {
                return invokeV.longValue;
            }
        }
        return this.uniqueId;
    }

    public QueryBuilder setData(Object data) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048576, this, data);
            if (invokeL != null) {
                return (QueryBuilder) invokeL.objValue;
            }
        }
        this.data = data;
        return this;
    }

    public Object getData() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048580, this);
            if (invokeV != null) {
                return invokeV.objValue;
            }
        }
        return this.data;
    }

    public QueryBuilder setCallback(ResultCallback resultCallback) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048577, this, resultCallback);
            if (invokeL != null) {
                return (QueryBuilder) invokeL.objValue;
            }
        }
        this.callback = resultCallback;
        return this;
    }

    public ResultCallback getCallback() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048581, this);
            if (invokeV != null) {
                return (ResultCallback) invokeV.objValue;
            }
        }
        return this.callback;
    }
}
