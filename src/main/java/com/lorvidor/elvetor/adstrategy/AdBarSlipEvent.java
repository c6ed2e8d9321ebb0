/*
 * Names three event kinds: a default, entering the bar, and a click.
 */
package com.lorvidor.elvetor.adstrategy;

public enum AdBarSlipEvent {
    EVENT_DEFAULT,
    EVENT_ENTER_BAR,
    EVENT_CLICK
}
