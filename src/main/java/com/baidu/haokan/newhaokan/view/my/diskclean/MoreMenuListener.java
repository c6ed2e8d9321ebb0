package com.baidu.haokan.newhaokan.view.my.diskclean;

import com.baidu.haokan.newhaokan.view.my.entity.MySpecialColumnEntity;

/**
 * The more menu of a bought column (MySpecialColumnPopupView): follow or unfollow its author,
 * open the order, report the author.
 */
public interface MoreMenuListener {
    void onSubscribe(MySpecialColumnEntity entity);

    void onOrder(MySpecialColumnEntity entity);

    void onReport(MySpecialColumnEntity entity);
}
