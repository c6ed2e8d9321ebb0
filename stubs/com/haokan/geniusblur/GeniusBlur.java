package com.haokan.geniusblur;

public class GeniusBlur {
}
