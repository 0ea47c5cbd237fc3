/*
 * Gives the app one entry point for banner, interstitial and rewarded ads, using the Meta loader
 * first and IronSource as a fallback for each format. initialize hands the activity to both
 * loaders, registers a forwarding callback on each, and starts Meta, then IronSource. Show and
 * hide calls go to whichever loader the format's target field names. Each target starts at META
 * and moves to IRONSOURCE only when the Meta loader reports that it has given up on that format.
 * Nothing shown here moves a target back to META. All outcomes from either loader reach the single
 * callback registered here.
 */
package com.allelor.shaonvhuanzhuang.meta;

import android.app.Activity;

import com.allelor.shaonvhuanzhuang.ironsource.IronSourceManager;

public class MainAdManager {
    /**
     * These markers are only compared with each other to pick a loader; their numeric values carry
     * no other meaning here.
     */
    private static final int META = 263;
    private static final int IRONSOURCE = 264;

    public static MainAdManager _instance;
    private Activity _activity;


    /**
     * Each ad format has its own target, so one format can fall back to IronSource while the
     * others stay on Meta.
     */
    private int _bannerTarget = META;
    private int _interstitialTarget = META;
    private int _rewardedTarget = META;

    private String TAG = "MainAdmob-MainAdManager";
    private MetaManagerCallback _metaManagerCallback = null;

    /**
     * Keeps callback registration and SDK initialization to a single run, even when initialize is
     * called again for a new activity.
     */
    private boolean isInitialized = false;

    public static MainAdManager getInstance() {
        if (_instance == null) {
            _instance = new MainAdManager();
        }
        return _instance;
    }

    /**
     * Register before initialize: the forwarders below call this callback with no null check, and
     * Meta's completion event arrives synchronously during initialize.
     */
    public void registerCallback(MetaManagerCallback callback) {
        _metaManagerCallback = callback;
    }

    public void initialize(Activity activity) {
        // The activity is handed to both loaders before the guard, so a later call with a
        // recreated activity still rebinds them without running setup again.
        _activity = activity;
        MetaManager.getInstance().setActivity(_activity);
        IronSourceManager.getInstance().setActivity(_activity);

        if (isInitialized) {
            return;
        } else {
            isInitialized = true;
        }

        MetaManager.getInstance().registerCallback(new MetaManagerCallback() {
            @Override
            public void onInitializationComplete() {
                // Forwards first, then starts loading every Meta format, so ads are only requested
                // after the SDK setup call has run.
                _metaManagerCallback.onInitializationComplete();
                MetaManager.getInstance().loadAll();
            }

            @Override
            public void onBannerFailedToLoad(int errorCode, String errorMessage) {
                _metaManagerCallback.onBannerFailedToLoad(errorCode, errorMessage);
            }

            @Override
            public void onBannerDisplayFailed(int errorCode, String errorMessage) {
                _metaManagerCallback.onBannerDisplayFailed(errorCode, errorMessage);
            }

            @Override
            public void onInterstitialFailedToLoad(int errorCode, String errorMessage) {
                _metaManagerCallback.onInterstitialFailedToLoad(errorCode, errorMessage);
            }

            @Override
            public void onInterstitialFailedToShowFullScreenContent(int errorCode, String errorMessage) {
                _metaManagerCallback.onInterstitialFailedToShowFullScreenContent(errorCode, errorMessage);
            }

            @Override
            public void onRewardedFailedToLoad(int errorCode, String errorMessage) {
                _metaManagerCallback.onRewardedFailedToLoad(errorCode, errorMessage);
            }

            @Override
            public void onRewardedFailedToShowFullScreenContent(int errorCode, String errorMessage, boolean isNotReadyYet) {
                _metaManagerCallback.onRewardedFailedToShowFullScreenContent(errorCode, errorMessage, isNotReadyYet);
            }

            @Override
            public void onRewardedDismissedFullScreenContent() {
                _metaManagerCallback.onRewardedDismissedFullScreenContent();
            }

            @Override
            public void onUserEarnedReward(int rewardAmount, String rewardType) {
                _metaManagerCallback.onUserEarnedReward(rewardAmount, rewardType);
            }

            @Override
            public void onBannerFailedToLoadWithAllTry() {
                super.onBannerFailedToLoadWithAllTry();
                // The visibility flag is read before hideBanner, because hideBanner clears it and
                // the request to show would otherwise be lost.
                boolean bannerShow = MetaManager.getInstance().getIsBannerShow();
                MetaManager.getInstance().hideBanner();
                // After this switch, showBanner and hideBanner go to IronSource for the rest of
                // the session.
                _bannerTarget = IRONSOURCE;
                IronSourceManager.getInstance().loadBanner();
                // An IronSource banner is shown only if a Meta banner was meant to be visible;
                // otherwise it stays loaded until showBanner is called.
                if (bannerShow) {
                    IronSourceManager.getInstance().showBanner();
                }
            }

            @Override
            public void onInterstitialFailedToLoadWithAllTry() {
                super.onInterstitialFailedToLoadWithAllTry();
                // Loads the IronSource interstitial so that it can be ready when showInterstitial
                // next routes there.
                _interstitialTarget = IRONSOURCE;
                IronSourceManager.getInstance().loadInterstitial();
            }

            @Override
            public void onRewardedFailedToLoadWithAllTry() {
                super.onRewardedFailedToLoadWithAllTry();
                _rewardedTarget = IRONSOURCE;
                IronSourceManager.getInstance().loadRewarded();
            }
        });
        // Started only after its callback is registered, because MetaManager.initialize reports
        // completion immediately.
        MetaManager.getInstance().initialize();

        // This callback only forwards events and has no fallback overrides, so IronSource failures
        // never change any target.
        IronSourceManager.getInstance().registerCallback(new MetaManagerCallback() {
            @Override
            public void onInitializationComplete() {
                _metaManagerCallback.onInitializationComplete();
            }

            @Override
            public void onBannerFailedToLoad(int errorCode, String errorMessage) {
                _metaManagerCallback.onBannerFailedToLoad(errorCode, errorMessage);
            }

            @Override
            public void onBannerDisplayFailed(int errorCode, String errorMessage) {
                _metaManagerCallback.onBannerDisplayFailed(errorCode, errorMessage);
            }

            @Override
            public void onInterstitialFailedToLoad(int errorCode, String errorMessage) {
                _metaManagerCallback.onInterstitialFailedToLoad(errorCode, errorMessage);
            }

            @Override
            public void onInterstitialFailedToShowFullScreenContent(int errorCode, String errorMessage) {
                _metaManagerCallback.onInterstitialFailedToShowFullScreenContent(errorCode, errorMessage);
            }

            @Override
            public void onRewardedFailedToLoad(int errorCode, String errorMessage) {
                _metaManagerCallback.onRewardedFailedToLoad(errorCode, errorMessage);
            }

            @Override
            public void onRewardedFailedToShowFullScreenContent(int errorCode, String errorMessage, boolean isNotReadyYet) {
                _metaManagerCallback.onRewardedFailedToShowFullScreenContent(errorCode, errorMessage, isNotReadyYet);
            }

            @Override
            public void onRewardedDismissedFullScreenContent() {
                _metaManagerCallback.onRewardedDismissedFullScreenContent();
            }

            @Override
            public void onUserEarnedReward(int rewardAmount, String rewardType) {
                _metaManagerCallback.onUserEarnedReward(rewardAmount, rewardType);
            }
        });
        IronSourceManager.getInstance().initialize();
    }

    /**
     * The hide, interstitial and rewarded methods below follow the same pattern: the call goes to
     * whichever loader the format's current target names.
     */
    public void showBanner() {
        if (_bannerTarget == META) {
            MetaManager.getInstance().showBanner();
        } else {
            IronSourceManager.getInstance().showBanner();
        }
    }

    public void hideBanner() {
        if (_bannerTarget == META) {
            MetaManager.getInstance().hideBanner();
        } else {
            IronSourceManager.getInstance().hideBanner();
        }
    }

    public void showInterstitial() {
        if (_interstitialTarget == META) {
            MetaManager.getInstance().showInterstitial();
        } else {
            IronSourceManager.getInstance().showInterstitial();
        }
    }

    public void showRewardedVideo() {
        if (_rewardedTarget == META) {
            MetaManager.getInstance().showRewardedVideo();
        } else {
            IronSourceManager.getInstance().showRewardedVideo();
        }
    }
}
