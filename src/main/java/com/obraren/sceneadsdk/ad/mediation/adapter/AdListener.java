/*
 * Callbacks from ObraRenAdLoader over an ad's life, from load to close. onLoadShow hands over the
 * ready MediationAdapter, and both failure callbacks carry a code and a message.
 */
package com.obraren.sceneadsdk.ad.mediation.adapter;

import com.obraren.sceneadsdk.ad.mediation.base.MediationAdapter;

/**
 * What ObraRenAdLoader reports to the game's side, one method for each event the game gets.
 */
public interface AdListener {
    void onLoaded();

    void onLoadFail(int errorCode, String errorMessage);

    void onHidden();

    void onClick();

    void onWillShow();

    void onWillShowFail(int errorCode, String errorMessage);

    void onLoadShow(MediationAdapter adapter);

    void onPlayFinish();

    void onRewardFinish();

    void onClose();
}
