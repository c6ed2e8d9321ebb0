/*
 * Pairs a PageTag with a loaded flag; the constructor starts loaded at false, and nothing here
 * sets either field afterward.
 */
package com.baidu.haokan.app.feature.index.entity;

import com.baidu.haokan.app.base.PageTag;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public class IndexPageState {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public boolean loaded;
    public PageTag pageTag;

    public IndexPageState() {
        this.loaded = false;
    }
}
