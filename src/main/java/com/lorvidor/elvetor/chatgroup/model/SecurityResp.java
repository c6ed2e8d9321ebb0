/*
 * Exposes a single public int, is_secured, which is read and written directly because the class
 * has no accessors.
 */
package com.lorvidor.elvetor.chatgroup.model;

public class SecurityResp {
    public int is_secured;
}
