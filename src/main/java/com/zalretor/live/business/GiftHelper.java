package com.zalretor.live.business;

/** The gift effects of the anchor's room: the downloaded effect file, else its address. */
public class GiftHelper extends GiftResourceProvider {
}
