package com.zalretor.emoji;

/**
 * InputImpAdapter under the name the private chat uses.
 */
public class InputListener extends InputImpAdapter {
}
