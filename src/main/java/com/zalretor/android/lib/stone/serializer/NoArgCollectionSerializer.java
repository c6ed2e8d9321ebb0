package com.zalretor.android.lib.stone.serializer;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.serializers.CollectionSerializer;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Collection serializer that always creates an {@link ArrayList}, so no no-arg constructor of the target type is needed.
 */
public class NoArgCollectionSerializer extends CollectionSerializer {
    /**
     * The value read back is always an ArrayList, whatever collection type was written, so element
     * order is kept but set or sorted semantics are not.
     */
    @Override protected Collection create(Kryo kryo, Input input, Class<Collection> type) {
        return new ArrayList<>();
    }
}
