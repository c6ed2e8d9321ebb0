/*
 * Describes a map type by its key and value descriptors, always tagged with type code 13.
 */
package com.selnofen;

public final class MapTypeDescriptor extends TypeDescriptor {
    public final TypeDescriptor keyType;
    public final TypeDescriptor valueType;

    public MapTypeDescriptor(TypeDescriptor keyType, TypeDescriptor valueType) {
        super((byte) 13);
        this.keyType = keyType;
        this.valueType = valueType;
    }
}
