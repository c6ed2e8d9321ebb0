/*
 * Checked exception type with no fields or custom message.
 */
package com.zalretor.charge.exception;

public class NeedWechatAppException extends Exception {

}
