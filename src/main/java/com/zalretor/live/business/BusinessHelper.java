package com.zalretor.live.business;

/** The live business helper that the anchor's pushing page holds for the show's lifetime. */
public class BusinessHelper {
}
