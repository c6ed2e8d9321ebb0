/*
 * Exposes the BindDelegate through which a view analyzer records touches.
 */
package com.zalretor.android.lib.analysis;

public interface Analyzer {

  BindDelegate getBindDelegate();
}
