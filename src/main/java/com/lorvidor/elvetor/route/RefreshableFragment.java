/*
 * Declares no members, so its instances carry no state.
 */
package com.lorvidor.elvetor.route;

public class RefreshableFragment {
}
