/*
 * An event class with no fields, so subscribers can tell it apart only by its type.
 */
package com.lorvidor.elvetor.push.huawei;

public class Event {
}
