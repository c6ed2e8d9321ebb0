/*
 * Describes a generic type such as WrapperBean<T> at run time, so a JSON parser can be told the
 * full type to build. parseResponse creates one with WrapperBean as the raw type and the
 * callback's type argument.
 */
package com.baidu.haokan.http;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParameterizedTypeImpl implements ParameterizedType {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public Class rawType;
    public Type[] typeArguments;

    public ParameterizedTypeImpl(Class cls, Type[] typeArr) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {cls, typeArr};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i2 = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                // When the hook takes over construction, the method returns here and leaves both
                // fields unset.
                return;
            }
        }
        this.rawType = cls;
        // A null array becomes an empty one, so getActualTypeArguments does not return null on
        // this path; a non-null array is stored by reference, so later changes to it show through.
        this.typeArguments = typeArr == null ? new Type[0] : typeArr;
    }

    @Override // java.lang.reflect.ParameterizedType
    public Type[] getActualTypeArguments() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048576, this)) == null) ? this.typeArguments : (Type[]) invokeV.objValue;
    }

    @Override // java.lang.reflect.ParameterizedType
    public Type getRawType() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048578, this)) == null) ? this.rawType : (Type) invokeV.objValue;
    }

    @Override // java.lang.reflect.ParameterizedType
    public Type getOwnerType() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // Null marks a type with no enclosing owner type.
        return (interceptable == null || (invokeV = interceptable.invokeV(1048577, this)) == null) ? null : (Type) invokeV.objValue;
    }
}
