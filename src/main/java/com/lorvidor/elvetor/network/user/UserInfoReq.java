/*
 * An empty class that declares no fields or methods of its own.
 */
package com.lorvidor.elvetor.network.user;

public class UserInfoReq {
}
