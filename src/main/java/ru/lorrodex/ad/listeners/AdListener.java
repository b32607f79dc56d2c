/*
 * Callbacks for each stage of an ad's life, each given the AdController it concerns; OnAdError
 * also receives a numeric code and a message.
 */
package ru.lorrodex.ad.listeners;

import ru.lorrodex.ad.AdController;

public interface AdListener {
    void OnAdError (AdController controller, int errorId, String errorString);
    void OnAdLoaded(AdController controller);
    void OnAdShowed(AdController controller);
    void OnAdClicked(AdController controller);
    void OnAdCompleted(AdController controller);
    void OnAdClosed(AdController controller);
}
