/*
 * Describes a message field by name, a type byte and a TypeDescriptor. A static registry maps each
 * MessageBase subclass to its map of field descriptors.
 */
package com.selnofen;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor implements Serializable {
    public static Map<Class<? extends MessageBase>, Map<? extends Object, FieldDescriptor>> registry;
    public final String name;
    public final byte type;
    public final TypeDescriptor descriptor;

    public FieldDescriptor(String fieldName, byte type, TypeDescriptor typeDescription) {
        this.name = fieldName;
        this.type = type;
        this.descriptor = typeDescription;
    }

    /**
     * Registering the same class again replaces its earlier map.
     */
    public static void register(Class<? extends MessageBase> cls, Map<? extends Object, FieldDescriptor> map) {
        registry.put(cls, map);
    }

    static {
        registry = new HashMap<Class<? extends MessageBase>, Map<? extends Object, FieldDescriptor>>();
    }
}
