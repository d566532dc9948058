/*
 * Serializable group of web ad items with an int status where only 1 means enabled.
 */
package com.obraren.sceneadsdk.adcore.web.model;

import java.io.Serializable;
import java.util.List;

public class WebAdItemGroup implements Serializable {

    private int status;
    private List<WebAdItem> items;

    public List<WebAdItem> getItems() {
        return items;
    }

    public boolean hasClickedItem() {
        // Returns true at the first clicked item; items must be non-null or the loop throws.
        for (WebAdItem item : items) {
            if (item.isClicked()) {
                return true;
            }
        }
        return false;
    }

    public boolean isEnabled() {
        return status == 1;
    }

}
