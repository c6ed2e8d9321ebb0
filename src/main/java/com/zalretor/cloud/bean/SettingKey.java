/*
 * Describes one named setting: its value type, optional default, description and optional list of
 * option strings. Every public constructor leads to the private one; those taking a default value
 * infer the type from it, while those taking a Class leave the default and options null.
 */
package com.zalretor.cloud.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SettingKey<T> {

    private String name;
    private String description;

    private T defaultValue;
    private Class<T> type;
    private String[] option;

    public SettingKey(String name, @NonNull T defaultValue) {
        this(name, defaultValue, "");
    }

    public SettingKey(String name, @NonNull T defaultValue, String description) {
        // The type is the default's runtime class, e.g. 5 yields Integer.class, and a subclass
        // instance yields that subclass.
        this(name, (Class<T>) defaultValue.getClass(), description, defaultValue, null);
    }

    public SettingKey(String name, @NonNull T defaultValue, String description, String... option) {
        this(name, (Class<T>) defaultValue.getClass(), description, defaultValue, option);
    }

    public SettingKey(String name, Class<T> type) {
        this(name, type, "");
    }

    public SettingKey(String name, Class<T> type, String description) {
        this(name, type, description, null, null);
    }

    private SettingKey(String name, Class<T> type, String description, T defaultValue, String[] option) {
        this.name = name;
        this.description = description;
        this.defaultValue = defaultValue;
        this.type = type;
        this.option = option;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    @Nullable
    public String[] getOption() {
        return option;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public Class<T> getType() {
        return type;
    }
}
