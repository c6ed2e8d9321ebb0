package com.zalretor.live.business;

/** The gift effects of a viewer's live room: the downloaded effect file, else its address. */
public class LiveGiftCallback extends GiftResourceProvider {
}
