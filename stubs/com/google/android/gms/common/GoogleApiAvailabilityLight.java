/*
 * Stand-in for Play services' availability check: Play services count as available.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailabilityLight {

    private static final GoogleApiAvailabilityLight INSTANCE = new GoogleApiAvailabilityLight();

    public static GoogleApiAvailabilityLight getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
