/*
 * An empty class with no fields or methods, so it holds no state.
 */
package com.baidu.haokan.app.feature.index;

public class IndexLogManager {
}
