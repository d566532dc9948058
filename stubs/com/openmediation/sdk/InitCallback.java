package com.openmediation.sdk;

import com.openmediation.sdk.utils.error.Error;

/**
 * Stand-in for OpenMediation's init callback (not the SDK).
 */
public interface InitCallback {
    void onSuccess();

    void onError(Error error);
}
