/*
 * Carries no data, and is a separate class from the Huawei package's Event despite sharing its
 * simple name.
 */
package com.lorvidor.elvetor.pushService;

public class Event {
}
