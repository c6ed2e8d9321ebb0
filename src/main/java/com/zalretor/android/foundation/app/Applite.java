/*
 * Holds the version code and name as plain mutable fields that the setters fill and the getters
 * return unchanged; until set, the code reads 0 and the name null.
 */
package com.zalretor.android.foundation.app;

/**
 * The app's own version, as installed.
 */
public final class Applite {
    private int version_code;
    private String version_name;

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }
}
