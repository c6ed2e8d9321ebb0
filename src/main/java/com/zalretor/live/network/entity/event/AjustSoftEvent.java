/*
 * Carries no data; only the arrival of an instance of this type matters.
 */
package com.zalretor.live.network.entity.event;

public class AjustSoftEvent {
}
