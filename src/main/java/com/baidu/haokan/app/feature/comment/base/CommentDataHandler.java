/*
 * Covers the steps of getting a comment list: requesting it, parsing a list entity or raw JSON,
 * validating display info, and binding the result. Each method forwards its arguments with its own
 * numeric id to the static $ic interceptor. When $ic is null or returns null, the four boolean
 * steps return false and bindComments does nothing. Nothing in this class enforces the order of
 * the steps.
 */
package com.baidu.haokan.app.feature.comment.base;

import com.baidu.haokan.app.feature.comment.base.entity.CommentRequestEntity;
import com.baidu.haokan.app.feature.detail.CommentConf;
import com.baidu.haokan.app.feature.detail.comment.CommentListEntity;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONObject;

public abstract class CommentDataHandler {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * When $ic is set, bit 1 of the flag that invokeUnInit writes decides whether invokeInitBody
     * runs with this instance. Otherwise the constructor does nothing.
     */
    public CommentDataHandler() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    public boolean requestComments(CommentRequestEntity request, JsonListener listener, boolean loading) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A non-null result's booleanValue is the outcome. Without one, the request reports
            // false and the listener is never handed on by this class.
            InterceptResult invokeLLZ = interceptable.invokeLLZ(1048576, this, request, listener, loading);
            if (invokeLLZ != null) {
                return invokeLLZ.booleanValue;
            }
        }
        return false;
    }

    public boolean parseComments(CommentListEntity entity, CommentConf param, boolean more) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // The same fallback applies here: false unless the interceptor returns a result.
            InterceptResult invokeLLZ = interceptable.invokeLLZ(1048577, this, entity, param, more);
            if (invokeLLZ != null) {
                return invokeLLZ.booleanValue;
            }
        }
        return false;
    }

    public void bindComments(CommentListEntity entity, CommentConf param, boolean more) {
        Interceptable interceptable = $ic;
        if (interceptable == null) {
            return;
        }
        // Binding has no default work, and the interceptor's result is ignored.
        interceptable.invokeLLZ(1048578, this, entity, param, more);
    }

    public boolean parseJson(JSONObject jsonObject, boolean isHot) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // isHot travels as a primitive boolean, hence the LZ form of invoke. A null JSONObject
            // is passed through unchanged.
            InterceptResult invokeLZ = interceptable.invokeLZ(1048579, this, jsonObject, isHot);
            if (invokeLZ != null) {
                return invokeLZ.booleanValue;
            }
        }
        return false;
    }

    public boolean validate(String dispInfo, boolean hot) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Validation fails by default, so with no interceptor every dispInfo is rejected.
            InterceptResult invokeLZ = interceptable.invokeLZ(1048580, this, dispInfo, hot);
            if (invokeLZ != null) {
                return invokeLZ.booleanValue;
            }
        }
        return false;
    }
}
