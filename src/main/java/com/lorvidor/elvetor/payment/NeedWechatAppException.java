/*
 * Checked exception carrying no data; callers tell the case apart by its type alone.
 */
package com.lorvidor.elvetor.payment;

public class NeedWechatAppException extends Exception {
}
