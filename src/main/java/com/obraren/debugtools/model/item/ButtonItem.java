/*
 * Button-type item whose value is a ButtonAction, a labeled action invoked with a Context on
 * click; getType reports BUTTON.
 */
package com.obraren.debugtools.model.item;

import android.content.Context;

import com.obraren.debugtools.model.DebugLabel;

public class ButtonItem extends ItemBase<ButtonItem.ButtonAction> {

    public interface ButtonAction extends DebugLabel {
        void onClick(Context context);
    }

    @Override
    public ItemType getType() {
        return ItemType.BUTTON;
    }
}
