package com.baidu.barrage.loader;

/** The data handed to a loader is not of the kind it reads. */
public class IllegalDataException extends Exception {
    public IllegalDataException() {
        super();
    }

    public IllegalDataException(String message) {
        super(message);
    }
}
