/*
 * Empty interface implemented by ChoclizRepo; it declares no methods.
 */
package com.zalretor.android.chocliz.repo;

public interface Repo {
}
