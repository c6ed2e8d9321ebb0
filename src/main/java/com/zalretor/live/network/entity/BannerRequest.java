/*
 * Empty request type with no fields, so an instance carries no data.
 */
package com.zalretor.live.network.entity;

public class BannerRequest {
}
