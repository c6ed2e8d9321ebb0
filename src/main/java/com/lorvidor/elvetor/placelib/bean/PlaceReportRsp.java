/*
 * Response type with no fields, so any JSON body maps to an empty object.
 */
package com.lorvidor.elvetor.placelib.bean;

public class PlaceReportRsp {
}
