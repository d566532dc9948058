/*
 * Switch-type item whose SwitchAction reports the current and default checked state and receives
 * each toggle together with a Context.
 */
package com.obraren.debugtools.model.item;

import android.content.Context;

import com.obraren.debugtools.model.DebugLabel;

public class SwitchItem extends ItemBase<SwitchItem.SwitchAction> {

    public interface SwitchAction extends DebugLabel {
        boolean isChecked();
        boolean defaultValue();
        void onSwitch(Context context, boolean checked);
    }

    @Override
    public ItemType getType() {
        return ItemType.SWITCH;
    }
}
