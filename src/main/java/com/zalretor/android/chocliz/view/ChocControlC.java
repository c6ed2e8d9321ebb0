/*
 * Adds nothing to ChocControl, so it carries the same playback fields and reset().
 */
package com.zalretor.android.chocliz.view;

public class ChocControlC extends ChocControl {

}
