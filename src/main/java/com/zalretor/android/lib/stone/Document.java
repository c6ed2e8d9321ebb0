/*
 * Stores each key's value in its own file under the storage path, wrapped in a Paper and
 * serialized by a per-thread Kryo, and reads it back the same way. read, write, delete and destroy
 * are synchronized on the Document, while contains only checks whether the file exists.
 */
package com.zalretor.android.lib.stone;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.zalretor.android.lib.stone.base.NativeDocument;
import com.zalretor.android.lib.stone.base.Storage;
import com.zalretor.android.lib.stone.serializer.NoArgCollectionSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * A folder of stored values, one file per key ("key.pt"), each value wrapped in a Paper and
 * written with Kryo. Reads of a missing or unreadable key give the default.
 */
public final class Document extends Storage implements NativeDocument {
    private static final String SUFFIX = ".pt";

    /**
     * Each thread gets its own Kryo, configured on first use; with references off, an object
     * reached twice in a graph is written twice.
     */
    private final ThreadLocal<Kryo> kryo = new ThreadLocal<Kryo>() {
        @Override
        protected Kryo initialValue() {
            Kryo k = new Kryo();
            k.register(Paper.class);
            k.setReferences(false);
            k.addDefaultSerializer(ArrayList.class, new NoArgCollectionSerializer());
            k.setRegistrationRequired(false);
            return k;
        }
    };

    Document(String path) {
        super(path);
    }

    private File file(String key) {
        return new File(getStoragePath(), key + SUFFIX);
    }

    @Override
    public <T> T read(String key) {
        return read(key, null);
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized <T> T read(String key, T defaultValue) {
        File f = file(key);
        if (!f.exists()) {
            return defaultValue;
        }
        try (Input input = new Input(new FileInputStream(f))) {
            Paper<T> paper = kryo.get().readObject(input, Paper.class);
            return paper.mContent;
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    @Override
    public synchronized <T> T write(String key, T value) {
        File dir = new File(getStoragePath());
        // The result of mkdirs is not checked; if it fails, the FileOutputStream below throws
        // instead.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try (Output output = new Output(new FileOutputStream(file(key)))) {
            kryo.get().writeObject(output, new Paper<>(value));
        } catch (Exception e) {
            // The partial file is removed before rethrowing, so later reads see the key as absent.
            file(key).delete();
            throw new RuntimeException("Failed to write key " + key, e);
        }
        return value;
    }

    @Override
    public boolean contains(String key) {
        return file(key).exists();
    }

    @Override
    public synchronized boolean delete(String key) {
        File f = file(key);
        // A key that is already absent counts as deleted and gives true.
        return !f.exists() || f.delete();
    }

    @Override
    public synchronized void destroy() {
        File[] files = new File(getStoragePath()).listFiles();
        if (files != null) {
            for (File f : files) {
                // Only .pt files are removed; other files and the folder itself remain.
                if (f.getName().endsWith(SUFFIX)) {
                    f.delete();
                }
            }
        }
    }
}
