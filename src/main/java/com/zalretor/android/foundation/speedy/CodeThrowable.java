/*
 * Unchecked exception that carries a string code and an optional data string alongside its
 * message, built through static factories.
 */
package com.zalretor.android.foundation.speedy;

public class CodeThrowable extends RuntimeException {

    public String code;
    public String data;

    /**
     * Shared, prebuilt instances with an empty message; their stack trace points to class
     * initialisation, not to where they are thrown.
     */
    public static CodeThrowable NO_RESPONSE = new CodeThrowable("1002");
    public static CodeThrowable RESPONSE_EMPTY = new CodeThrowable("1003");

    public static CodeThrowable newAppInternalInstance(String message) {
        return newInstance("3000", message);
    }

    /**
     * Data defaults to an empty string rather than null.
     */
    public static CodeThrowable newInstance(String code, String message) {
        return new CodeThrowable(code, message, "");
    }

    public static CodeThrowable newInstance(String code, String message, String data) {
        return new CodeThrowable(code, message, data);
    }

    private CodeThrowable(String code) {
        this(code, "");
    }

    private CodeThrowable(String code, String message) {
        this(code, message, "");
    }

    private CodeThrowable(String code, String message, String data) {
        super(message);
        this.code = code;
        this.data = data;
    }

}
