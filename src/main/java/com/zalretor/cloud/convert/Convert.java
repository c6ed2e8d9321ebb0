package com.zalretor.cloud.convert;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

/**
 * description: json string 转换器
 *
 */

public interface Convert {
    /**
     * description: 数据流转换成json对象
     *
     * @return: T
     */
    <T> T read(InputStream is, Type type);

    /**
     * description: 把一个对象转换成json string
     *
     * @return: java.lang.String
     */
    String toJson(Object src);

    /**
     * description: json string转换成一个对象
     *
     * @return: T
     */
    <T> T fromJson(String src, Type typeOfT);

    /**
     * description:转换的东西写入到进去，这里定义通用的方法
     *
     * @return: void
     */
    void write(OutputStream os, Object src);
}
