/*
 * One labeled option of a change item, holding a typed value and a mutable selected flag.
 */
package com.obraren.debugtools.model.item;

import com.obraren.debugtools.model.DebugLabel;

public abstract class ChangeValue<T> implements DebugLabel {
    public boolean selected;

    public abstract T getValue();
}
