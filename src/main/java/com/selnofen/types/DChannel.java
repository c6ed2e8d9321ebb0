package com.selnofen.types;

public class DChannel {
}
