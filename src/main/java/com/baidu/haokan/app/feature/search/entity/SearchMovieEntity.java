/*
 * The entity that TypeResult gives longVideoMovie rows; adds nothing.
 */
package com.baidu.haokan.app.feature.search.entity;

public class SearchMovieEntity extends SearchLongVideoEntity {
}
