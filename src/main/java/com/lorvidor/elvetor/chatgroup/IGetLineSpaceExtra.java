/*
 * A single int getter, named for extra line spacing, with no other contract.
 */
package com.lorvidor.elvetor.chatgroup;

public interface IGetLineSpaceExtra {
    int getSpaceExtra();
}
