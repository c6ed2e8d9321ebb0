/*
 * Declares no fields or methods, so its instances carry no data of their own.
 */
package com.baidu.haokan.app.entity;

public class HKLogEntity {
}
