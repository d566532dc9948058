/*
 * Serializable ad entry holding a sequence, title, URL and icon URL, plus a click flag kept as an
 * int where only 1 counts as clicked and resetClicked sets 0.
 */
package com.obraren.sceneadsdk.adcore.web.model;

import java.io.Serializable;

public class WebAdItem implements Serializable {

    private int sequence;
    private String title;
    private String url;
    private String iconUrl;
    private int clicked;

    public void resetClicked() {
        this.clicked = 0;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getSequence() {
        return sequence;
    }

    public boolean isClicked() {
        return clicked == 1;
    }
}
