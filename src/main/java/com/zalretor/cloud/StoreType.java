/*
 * Picks the backend attachContext builds: DISK uses a cache-directory store, any other value
 * SpImpl.
 */
package com.zalretor.cloud;

public enum StoreType {
    DISK,
    SP
}
