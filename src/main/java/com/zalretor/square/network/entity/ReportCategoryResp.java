/*
 * Declares no fields or methods, so an instance holds no data.
 */
package com.zalretor.square.network.entity;

public class ReportCategoryResp {

}
