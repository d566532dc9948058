package com.ironsource.mediationsdk.impressionData;

/**
 * Stand-in for IronSource's impression data listener (not the SDK).
 */
public interface ImpressionDataListener {
    void onImpressionSuccess(ImpressionData impressionData);
}
