// Stand-in for Meta Audience Network's SDK (an ad service, not rebuilt here): only what MetaManager calls.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
