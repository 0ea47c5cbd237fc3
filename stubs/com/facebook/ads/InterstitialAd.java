// Stand-in for Meta Audience Network's SDK (an ad service, not rebuilt here): only what MetaManager calls.
// show() reports the ad displayed, then dismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {

    /**
     * Both arguments are ignored here. Meta's SDK uses the placement id to load.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    @Override
    void reportShown(InterstitialAdListener listener) {
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
    }
}
