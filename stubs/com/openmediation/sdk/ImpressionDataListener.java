package com.openmediation.sdk;

import com.openmediation.sdk.utils.error.Error;

/**
 * Stand-in for OpenMediation's impression data listener (not the SDK).
 */
public interface ImpressionDataListener {
    void onImpression(Error error, ImpressionData impressionData);
}
