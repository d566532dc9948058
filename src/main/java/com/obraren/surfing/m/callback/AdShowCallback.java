/*
 * Receiver for a loaded ad's display events: shown, clicked, failed to show and dismissed.
 */
package com.obraren.surfing.m.callback;

public abstract class AdShowCallback {

    public abstract void onAdShown();

    public abstract void onAdClicked();

    public abstract void onAdShowFailed(AdError adError);

    public abstract void onAdDismissed();
}
