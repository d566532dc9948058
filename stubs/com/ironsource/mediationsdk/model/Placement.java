package com.ironsource.mediationsdk.model;

/**
 * Stand-in for IronSource's placement (not the SDK).
 */
public class Placement {

    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }

    @Override
    public String toString() {
        return "Placement{" + placementName + "}";
    }
}
