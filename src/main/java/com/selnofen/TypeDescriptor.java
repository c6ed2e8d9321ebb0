/*
 * Base descriptor holding a type code and a required flag. nullable is always false and label
 * always null, since both are final fields initialized inline.
 */
package com.selnofen;

import java.io.Serializable;

public class TypeDescriptor implements Serializable {
    public final byte type;
    public final boolean nullable = false;
    public final boolean required;
    public final String label = null;

    public TypeDescriptor(byte type, boolean required) {
        this.type = type;
        this.required = required;
    }

    public TypeDescriptor(byte type) {
        this(type, false);
    }
}
