/*
 * Describes an array type by its element descriptor, always tagged with type code 15.
 */
package com.selnofen;

public final class ArrayTypeDescriptor extends TypeDescriptor {
    public final TypeDescriptor elementType;

    public ArrayTypeDescriptor(TypeDescriptor element) {
        super((byte) 15);
        elementType = element;
    }
}
