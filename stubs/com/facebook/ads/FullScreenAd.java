// Stand-in for Meta Audience Network's SDK (an ad service, not rebuilt here): what its InterstitialAd and
// RewardedVideoAd share.
package com.facebook.ads;

abstract class FullScreenAd<L extends AdListener> implements Ad {

    private LoadConfig<L> _loadAdConfig;
    private boolean _isLoaded = false;
    private boolean _isDestroyed = false;

    public LoadConfig<L> buildLoadAdConfig() {
        return new LoadConfig<>();
    }

    public void loadAd(LoadConfig<L> loadAdConfig) {
        _loadAdConfig = loadAdConfig;
        loadAdConfig.answer(this, new Runnable() {
            @Override
            public void run() {
                _isLoaded = true;
            }
        });
    }

    public boolean isAdLoaded() {
        return _isLoaded;
    }

    public boolean isAdInvalidated() {
        return _isDestroyed;
    }

    public void show() {
        _isLoaded = false;
        reportShown(_loadAdConfig.listener);
    }

    /** Reports, in order, what the user saw of the ad until it closed. */
    abstract void reportShown(L listener);

    public void destroy() {
        _isLoaded = false;
        _isDestroyed = true;
    }
}
