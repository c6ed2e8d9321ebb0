/*
 * A feed item with no fields of its own; the no-argument constructor uses
 * Style.SUBSCRIBE_LIST_SORT, and the other lets callers choose the style.
 */
package com.baidu.haokan.app.feature.index.entity;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public class SubscribeSortEntity extends FeedEntity {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public SubscribeSortEntity() {
        this(Style.SUBSCRIBE_LIST_SORT);
    }

    public SubscribeSortEntity(Style style) {
        super(style);
    }
}
