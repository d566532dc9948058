/*
 * Holds a default value fixed at construction for subclasses to read. Because it is an untyped
 * Object, each subclass converts it itself.
 */
package com.obraren.sceneadsdk.base.b;

/**
 * Base of a setting with a default value. The default is taken as an Object, as IntSetting hands
 * in a boxed int and StringSetting an int for its String setting.
 */
public class Setting<T> {

    protected final Object defaultValue;

    public Setting(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
