/*
 * Edit-type item whose EditAction provides a title, starting text and hint. It also checks entered
 * text with a Context and returns whether the text is accepted.
 */
package com.obraren.debugtools.model.item;

import android.content.Context;

import com.obraren.debugtools.model.DebugLabel;

public class EditItem extends ItemBase<EditItem.EditAction> {

    public interface EditAction extends DebugLabel {
        String getTitle();
        String defaultValue();
        String getHint();
        boolean validate(Context context, String value);
    }

    @Override
    public ItemType getType() {
        return ItemType.EDIT;
    }
}
