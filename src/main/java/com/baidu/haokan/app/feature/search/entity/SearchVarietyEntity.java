/*
 * The entity that TypeResult gives longVideoVariety rows; adds nothing.
 */
package com.baidu.haokan.app.feature.search.entity;

public class SearchVarietyEntity extends SearchLongVideoEntity {
}
