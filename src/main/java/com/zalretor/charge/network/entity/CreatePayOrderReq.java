/*
 * Request body holding a product id, count, scene, room id and source id; the constructor maps
 * coinId to product_id and payChannel to scene.
 */
package com.zalretor.charge.network.entity;

public class CreatePayOrderReq {

    private long product_id;
    private long count;
    private int scene;

    private long room_id;
    private String source_id;

    public CreatePayOrderReq(long coinId, long count, int payChannel, long roomId, String sourceId) {
        this.product_id = coinId;
        this.count = count;
        this.scene = payChannel;

        this.room_id = roomId;
        this.source_id = sourceId;
    }
}
