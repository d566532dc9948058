/*
 * Init callback handed to OmAds.init for interstitial loads. It ignores the adapter it receives
 * and does nothing on success or error, so load results arrive only through the ad listener.
 */
package ad.adapter;

import com.openmediation.sdk.InitCallback;

class InterstitialInitCallback implements InitCallback {

    InterstitialInitCallback(OpenMediationAdAdapter adapter) {
    }

    /**
     * Init Success
     */
    @Override
    public void onSuccess() {

    }

    /**
     * Init Fail
     *
     * @param error com.openmediation.sdk.utils.error.Error
     */
    @Override
    public void onError(com.openmediation.sdk.utils.error.Error error) {

    }

}
