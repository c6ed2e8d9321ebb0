/*
 * Declares an empty package-private class with no members.
 */
package com.lorvidor.elvetor.chatgroup;

class XSession {
}
