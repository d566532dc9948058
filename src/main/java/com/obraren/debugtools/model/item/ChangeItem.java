/*
 * Change-type item whose ChangeAction supplies a title, a summary and the selectable ChangeValue
 * options. It also receives the chosen value together with a Context.
 */
package com.obraren.debugtools.model.item;

import android.content.Context;

import com.obraren.debugtools.model.DebugLabel;

import java.util.List;

public class ChangeItem extends ItemBase<ChangeItem.ChangeAction> {


    public interface ChangeAction<T> extends DebugLabel {
        String getTitle();
        List<ChangeValue<T>> defaultValue();
        String getSummary();
        void onChange(Context context, ChangeValue<T> value);
    }

    @Override
    public ItemType getType() {
        return ItemType.CHANGE;
    }
}
