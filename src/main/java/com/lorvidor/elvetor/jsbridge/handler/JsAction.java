/*
 * A memberless class, separate from the JsAction interface in the action package.
 */
package com.lorvidor.elvetor.jsbridge.handler;

public class JsAction {
}
