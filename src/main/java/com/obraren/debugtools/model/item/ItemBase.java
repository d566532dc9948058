/*
 * Generic base for debug items: it holds one labeled action value of type T, and each subclass
 * must report its ItemType.
 */
package com.obraren.debugtools.model.item;

import java.io.Serializable;

import com.obraren.debugtools.model.DebugLabel;

public abstract class ItemBase<T extends DebugLabel> implements Serializable {
    protected T value;

    public abstract ItemType getType();

    public T getValue() {
        return value;
    }
}
