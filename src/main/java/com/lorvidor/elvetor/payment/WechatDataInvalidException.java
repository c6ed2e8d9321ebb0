/*
 * Checked exception with no added fields; its type alone marks the failure.
 */
package com.lorvidor.elvetor.payment;

public class WechatDataInvalidException extends Exception {
}
