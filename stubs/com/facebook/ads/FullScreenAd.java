// Stand-in for Meta Audience Network's SDK (an ad service, not rebuilt here): what its InterstitialAd and
// RewardedVideoAd share.
package com.facebook.ads;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

abstract class FullScreenAd<L extends AdListener> implements Ad {

    private LoadConfig<L> _loadAdConfig;
    private boolean _isLoaded = false;
    private boolean _isDestroyed = false;
    private long _loadedAt;

    /** A filled ad that is not shown within this time is stale: isAdInvalidated() says so. */
    static final long EXPIRES_AFTER_MILLIS = TimeUnit.HOURS.toMillis(1);

    public LoadConfig<L> buildLoadAdConfig() {
        return new LoadConfig<>();
    }

    public void loadAd(LoadConfig<L> loadAdConfig) {
        _loadAdConfig = loadAdConfig;
        loadAdConfig.answer(this, new Runnable() {
            @Override
            public void run() {
                _isLoaded = true;
                _loadedAt = SystemClock.elapsedRealtime();
            }
        });
    }

    public boolean isAdLoaded() {
        return _isLoaded;
    }

    public boolean isAdInvalidated() {
        return _isDestroyed || (_isLoaded && SystemClock.elapsedRealtime() - _loadedAt >= EXPIRES_AFTER_MILLIS);
    }

    /**
     * Reports the whole show at once, unlike Meta's SDK, which reports the close when the user
     * closes it.
     */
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
