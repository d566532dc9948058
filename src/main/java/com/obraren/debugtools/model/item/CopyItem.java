/*
 * Copy-type item whose CopyAction yields the text to copy through defaultValue. It can also hold a
 * CopySource, an empty serializable marker set through setSource.
 */
package com.obraren.debugtools.model.item;

import java.io.Serializable;

import com.obraren.debugtools.model.DebugLabel;

public class CopyItem extends ItemBase<CopyItem.CopyAction>{

    private CopySource source;

    public interface CopyAction extends DebugLabel {
        String defaultValue();
    }

    public interface CopySource extends Serializable {

    }

    @Override
    public ItemType getType() {
        return ItemType.COPY;
    }

    public void setSource(CopySource source) {
        this.source = source;
    }
}
