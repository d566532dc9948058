/*
 * Serializable debug entry with a public title and priority. Its child item list, Runnable action
 * and creation time are exposed only through getters.
 */
package com.obraren.debugtools.model;

import java.io.Serializable;
import java.util.List;

import com.obraren.debugtools.model.item.ItemBase;

public class DebugItem implements Serializable {
    public String title;
    public int priority;

    private List<ItemBase> children;
    private Runnable action;
    private long createTime;

    public List<ItemBase> getChildren() {
        return children;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Runnable getAction() {
        return action;
    }
}
