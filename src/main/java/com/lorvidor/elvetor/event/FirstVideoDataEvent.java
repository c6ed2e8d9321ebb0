/*
 * Field-less marker type; an instance signals by its class alone.
 */
package com.lorvidor.elvetor.event;

public class FirstVideoDataEvent {
}
