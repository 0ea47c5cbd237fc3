// Stand-in for IronSource's mediation SDK (an ad service, not rebuilt here): only what IronSourceManager calls,
// and the one switch a test may set to make every load answer "no fill". Loads are answered on the main looper;
// a show reports the ad opened (a rewarded one earns) and closed.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoManualListener;

public class IronSource {

    private static final IronSourceError NO_FILL = new IronSourceError(509, "No fill");

    private static boolean _noFill = false;
    private static InterstitialListener _interstitialListener;
    private static RewardedVideoManualListener _rewardedVideoListener;
    private static boolean _isInterstitialReady = false;
    private static boolean _isRewardedVideoAvailable = false;

    /** For tests only: true makes every later load answer with a no-fill error. */
    public static void setNoFillForTesting(boolean answerNoFill) {
        _noFill = answerNoFill;
    }

    public static void init(Activity activity, String appKey, InitializationListener listener) {
        // Completion is reported before init returns, and the activity and app key are ignored;
        // the real SDK finishes initialising in the background and reports afterwards.
        listener.onInitializationComplete();
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        post(new Runnable() {
            @Override
            public void run() {
                if (banner.bannerListener == null) {
                    return;
                }
                if (_noFill) {
                    banner.bannerListener.onBannerAdLoadFailed(NO_FILL);
                } else {
                    banner.bannerListener.onBannerAdLoaded();
                }
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.bannerListener = null;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        _interstitialListener = listener;
    }

    public static void loadInterstitial() {
        post(new Runnable() {
            @Override
            public void run() {
                if (_noFill) {
                    _interstitialListener.onInterstitialAdLoadFailed(NO_FILL);
                } else {
                    _isInterstitialReady = true;
                    _interstitialListener.onInterstitialAdReady();
                }
            }
        });
    }

    public static boolean isInterstitialReady() {
        return _isInterstitialReady;
    }

    /**
     * This does not check readiness, and it reports opened and then closed before returning, with
     * no show-succeeded callback; the real SDK reports these later, as the ad screen opens and
     * closes.
     */
    public static void showInterstitial() {
        _isInterstitialReady = false;
        _interstitialListener.onInterstitialAdOpened();
        _interstitialListener.onInterstitialAdClosed();
    }

    public static void setManualLoadRewardedVideo(RewardedVideoManualListener listener) {
        _rewardedVideoListener = listener;
    }

    public static void loadManualRewardedVideo() {
        post(new Runnable() {
            @Override
            public void run() {
                if (_noFill) {
                    _rewardedVideoListener.onRewardedVideoAdLoadFailed(NO_FILL);
                } else {
                    _isRewardedVideoAvailable = true;
                    _rewardedVideoListener.onRewardedVideoAdReady();
                }
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return _isRewardedVideoAvailable;
    }

    /**
     * A reward with an empty Placement, then the close, are both reported before this returns.
     */
    public static void showRewardedVideo() {
        _isRewardedVideoAvailable = false;
        _rewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
        _rewardedVideoListener.onRewardedVideoAdClosed();
    }

    private static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
