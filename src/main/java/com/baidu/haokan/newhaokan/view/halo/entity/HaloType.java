package com.baidu.haokan.newhaokan.view.halo.entity;

/**
 * The kinds of halo a detail page shows, with the "halo_type" number the server uses
 * (HaloInfoEntity.HALO_TYPE_*): a picture/text post (with or without a vote), a feeling card,
 * and a new year greeting.
 */
public enum HaloType {
    TYPE_PIC_TEXT_AND_VOTE(HaloInfoEntity.HALO_TYPE_TOPIC),
    TYPE_FEELING(HaloInfoEntity.HALO_TYPE_FEELING),
    TYPE_NEWYEAR(HaloInfoEntity.HALO_TYPE_NEWYEAR);

    private final int value;

    HaloType(int value) {
        this.value = value;
    }

    public int toIntValue() {
        return value;
    }
}
