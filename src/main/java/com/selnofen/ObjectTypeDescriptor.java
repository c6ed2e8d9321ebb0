/*
 * Describes a nested message of the given MessageBase subclass, tagged with type code 12.
 */
package com.selnofen;

public final class ObjectTypeDescriptor extends TypeDescriptor {
    public final Class<? extends MessageBase> messageClass;

    public ObjectTypeDescriptor(Class<? extends MessageBase> messageClass) {
        super((byte) 12);
        this.messageClass = messageClass;
    }
}
