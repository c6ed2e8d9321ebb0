/*
 * Declares no members; BridgeConfig stores an instance through setDataProvider.
 */
package com.lorvidor.elvetor.jsbridge.config;

public class DefaultDataProvider {
}
