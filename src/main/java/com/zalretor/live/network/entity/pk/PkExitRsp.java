/*
 * Response for ending a PK; its single success field has no accessor.
 */
package com.zalretor.live.network.entity.pk;

public class PkExitRsp {

    private int success;
}
