package com.baidu.haokan.widget.shorttolong;

import com.baidu.fc.sdk.Als;

/**
 * Hears the goods card's statistics: it was shown, its body was clicked, its button was clicked.
 * The cards report through onStatisticsEvent or onStatistics; a listener overrides
 * onEGoodsStatistic (page and type as strings) or onSendLog (the page as Als.Page).
 */
public interface IEGoodsStatisticsListener {
    enum Type {
        SHOW("show"),
        PAGE_CLICK("page_click"),
        BUTTON_CLICK("button_click"),
        CLOSE("close");

        public final String value;

        Type(String value) {
            this.value = value;
        }

        public static Type of(String value) {
            for (Type type : values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return null;
        }
    }

    default void onStatisticsEvent(ShortDataEntity entity, String page, String type) {
        onEGoodsStatistic(entity, page, type);
    }

    default void onStatistics(ShortDataEntity entity, String page, String type) {
        onEGoodsStatistic(entity, page, type);
    }

    default void onEGoodsStatistic(ShortDataEntity entity, String page, String type) {
        Als.Page alsPage = null;
        for (Als.Page value : Als.Page.values()) {
            if (value.value.equals(page)) {
                alsPage = value;
                break;
            }
        }
        onSendLog(alsPage, Type.of(type), entity);
    }

    default void onSendLog(Als.Page page, Type type, ShortDataEntity entity) {
    }
}
