/*
 * Declares a public class with no fields, methods or constructors.
 */
package com.lorvidor.elvetor.adstrategy.bean;

public class RecordRsp {
}
