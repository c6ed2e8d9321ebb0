/*
 * Declares an empty class with no fields, methods or interfaces.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

@Deprecated
public class LoginGiveUpEvent {
}
