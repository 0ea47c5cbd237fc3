/*
 * Loads and shows Meta Audience Network banner, interstitial and rewarded ads for one activity at
 * a time and reports the results through one registered callback. initialize sets up the SDK and
 * reports completion at once; loadAll then starts each format whose placement key is present. Each
 * format keeps a single ad object in a field. That object is destroyed and replaced after an
 * error, a dismissal or an invalidation. After a load error a retry counter decides between a
 * delayed reload on the main looper and a final give-up callback. Banner visibility is kept as a
 * separate flag, so a banner that loads after showBanner was called is attached when it arrives.
 */
package com.allelor.shaonvhuanzhuang.meta;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.allelor.shaonvhuanzhuang.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class MetaManager {

    public static MetaManager _instance;

    private Activity _activity;
    private AdView _adView;
    private InterstitialAd _interstitialAd;
    private RewardedVideoAd _rewardedAd;

    /**
     * Placement IDs. The load methods skip a format whose key is null or empty.
     */
    private String _bannerKey = "YOUR_BANNER_PLACEMENT_ID";
    private String _interstitialKey = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    private String _rewardedKey = "YOUR_REWARDED_PLACEMENT_ID";

    /**
     * Consecutive load failures per format. Each counter is reset to zero when an ad of that
     * format loads.
     */
    private int _bannerRetryCounter = 0;
    private int _interstitialRetryCounter = 0;
    private int _rewardedRetryCounter = 0;

    /**
     * With a limit of 1, the first error already reaches the limit, so the give-up callback fires
     * without any delayed retry.
     */
    private int _bannerRetryMaxCount = 1;
    private int _interstitialRetryMaxCount = 1;
    private int _rewardedRetryMaxCount = 1;

    /**
     * Records whether the banner should be visible. It is kept apart from whether a banner view
     * exists, so showBanner can be called before the banner has loaded.
     */
    private boolean _isBannerShow = false;

    private String TAG = "MainAdmob-MetaManager";

    private boolean DEBUG = false;
    private String DEBUG_DEVICE_ID = "";
    private MetaManagerCallback _metaManagerCallback = null;

    public static MetaManager getInstance() {
        if (_instance == null) {
            _instance = new MetaManager();
        }

        return _instance;
    }

    public void registerCallback(MetaManagerCallback callback) {
        _metaManagerCallback = callback;
    }

    /**
     * The old banner is removed from the old activity's ad_frame before the field is replaced,
     * because that lookup needs the previous activity.
     */
    public void setActivity(Activity activity) {
        boolean isReload = false;
        if (_activity != null) {
            if (_adView != null) {
                if (_adView.getParent() != null) {
                    ((FrameLayout) _activity.findViewById(R.id.ad_frame)).removeView(_adView);
                }
                _adView.destroy();
                _adView = null;
                // Clearing the flag means the reloaded banner stays hidden until showBanner is
                // called again.
                _isBannerShow = false;
                isReload = true;
            }
        }

        _activity = activity;

        // A banner is reloaded only if one existed, so a new AdView is built for the new activity.
        if (isReload) {
            loadBanner();
        }
    }

    public void initialize() {
        // SDK setup runs only once per process. A second initialize skips it but still fires the
        // completion callback.
        if (!AudienceNetworkAds.isInitialized(_activity)) {
            if (DEBUG) {
                AdSettings.turnOnSDKDebugger(_activity);
            }
            // An empty array of data processing options is passed to the SDK before it starts.
            AdSettings.setDataProcessingOptions(new String[]{});
            AudienceNetworkAds.buildInitSettings(_activity)
                    .withInitListener(new AudienceNetworkAds.InitListener() {
                        @Override
                        public void onInitialized(AudienceNetworkAds.InitResult result) {
                            // The init listener only logs. Completion is reported below without
                            // waiting for it.
                            Log.d("FBAudienceNetwork", result.getMessage());
                        }
                    })
                    .initialize();
        }
        // Fires synchronously. MainAdManager reacts to it by calling loadAll, so loads can start
        // before the SDK's init listener has run.
        if (_metaManagerCallback != null) {
            _metaManagerCallback.onInitializationComplete();
        }
    }

    /**
     * Each format is requested only when its key is non-null and non-empty; the load methods check
     * the key again themselves.
     */
    public void loadAll() {
        if (_bannerKey != null && !"".equals(_bannerKey)) {
            loadBanner();
        }
        if (_interstitialKey != null && !"".equals(_interstitialKey)) {
            loadInterstitial();
        }
        if (_rewardedKey != null && !"".equals(_rewardedKey)) {
            loadRewarded();
        }
    }

    private void loadBanner() {
        Log.i(TAG, "loadBanner");
        if (_bannerKey != null && !"".equals(_bannerKey)) {
            // A new AdView replaces the field on every call, including retries, so the banner
            // fields always refer to the latest attempt.
            _adView = new AdView(_activity, _bannerKey, AdSize.BANNER_HEIGHT_50);
            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e(TAG, "bannerAd onError " + adError.getErrorMessage());
                    // A failed view may already be attached if showBanner ran before the error. It
                    // is detached so ad_frame never holds a destroyed view.
                    if (_adView.getParent() != null) {
                        ((FrameLayout) _activity.findViewById(R.id.ad_frame)).removeView(_adView);
                    }
                    _adView.destroy();
                    _adView = null;
                    if (_metaManagerCallback != null) {
                        _metaManagerCallback.onBannerFailedToLoad(adError.getErrorCode(), adError.getErrorMessage());
                    }
                    // Counts the failure and either schedules a retry or reports that the banner
                    // has given up.
                    delayCallLoadBanner();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.i(TAG, "bannerAd onAdLoaded");
                    // Handles showBanner being called while the ad was still loading: the flag was
                    // set then, and the view is attached now.
                    if (_isBannerShow) {
                        showBanner();
                    }
                    _bannerRetryCounter = 0;
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };

            if (DEBUG) {
                AdSettings.addTestDevice(DEBUG_DEVICE_ID);
            }

            _adView.loadAd(
                    _adView.buildLoadAdConfig()
                            .withAdListener(adListener)
                            .build());
        } else {
            Log.i(TAG, "loadBanner _bannerKey = null");
        }
    }

    /**
     * Retry delay is 2 to the power of min(6, counter) seconds: counter 1 gives 2000 ms and
     * counter 3 gives 8000 ms, and from counter 6 onward it stays at 64000 ms. The counter is
     * compared with the limit first, so with a limit of 1 no delay is ever computed.
     */
    private void delayCallLoadBanner() {
        _bannerRetryCounter++;
        if (_bannerRetryCounter >= _bannerRetryMaxCount) {
            if (_metaManagerCallback != null) {
                _metaManagerCallback.onBannerFailedToLoadWithAllTry();
            }
            return;
        }

        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, _bannerRetryCounter)));
        Log.i(TAG, "delayCallLoadBanner " + delayMillis);

        // The reload is posted to the main looper, so views are built on the UI thread even when
        // the error arrives elsewhere.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        }, delayMillis);
    }

    public void showBanner() {
        // The flag is set even when no view exists yet, so onAdLoaded can attach the banner later.
        _isBannerShow = true;
        if (_adView == null) {
            return;
        }
        // The parent check stops the same view from being added twice to ad_frame.
        if (_adView.getParent() == null) {
            FrameLayout parent = _activity.findViewById(R.id.ad_frame);
            // The banner wraps its content and sits at the bottom centre of ad_frame.
            FrameLayout.LayoutParams adParams =
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            parent.addView(_adView, adParams);
        }
    }

    public void hideBanner() {
        // Only detaches the view and keeps it loaded, so a later showBanner can reattach it
        // without a new request.
        _isBannerShow = false;
        if (_adView == null) {
            return;
        }
        if (_adView.getParent() != null) {
            FrameLayout parent = _activity.findViewById(R.id.ad_frame);
            parent.removeView(_adView);
        }
    }

    /**
     * MainAdManager reads this before it hides the Meta banner during fallback, to decide whether
     * the IronSource banner should be shown.
     */
    public boolean getIsBannerShow() {
        return _isBannerShow;
    }

    private void loadInterstitial() {
        Log.i(TAG, "loadInterstitial");
        if (_interstitialKey != null && !"".equals(_interstitialKey)) {
            _interstitialAd = new InterstitialAd(_activity, _interstitialKey);
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    Log.e(TAG, "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    Log.e(TAG, "Interstitial ad dismissed.");
                    // Each loaded interstitial object is used once: after it is dismissed, the
                    // object is destroyed and a new one is requested.
                    _interstitialAd.destroy();
                    _interstitialAd = null;
                    loadInterstitial();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                    // The dead object is released before retrying, so showInterstitial sees null
                    // and does nothing until a new load succeeds.
                    _interstitialAd.destroy();
                    _interstitialAd = null;
                    if (_metaManagerCallback != null) {
                        _metaManagerCallback.onInterstitialFailedToLoad(adError.getErrorCode(), adError.getErrorMessage());
                    }
                    delayCallLoadInterstitial();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.i(TAG, "interstitialAd onAdLoaded");
                    // Only a successful load resets the counter, so the retry delay keeps growing
                    // across consecutive errors.
                    _interstitialRetryCounter = 0;
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d(TAG, "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d(TAG, "Interstitial ad impression logged!");
                }
            };

            if (DEBUG) {
                AdSettings.addTestDevice(DEBUG_DEVICE_ID);
            }

            _interstitialAd.loadAd(
                    _interstitialAd.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .build());
        } else {
            Log.i(TAG, "loadInterstitial _interstitialKey = null");
        }
    }

    private void delayCallLoadInterstitial() {
        _interstitialRetryCounter++;
        if (_interstitialRetryCounter >= _interstitialRetryMaxCount) {
            if (_metaManagerCallback != null) {
                _metaManagerCallback.onInterstitialFailedToLoadWithAllTry();
            }
            return;
        }

        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, _interstitialRetryCounter)));
        Log.i(TAG, "delayCallLoadInterstitial " + delayMillis);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadInterstitial();
            }
        }, delayMillis);
    }

    public void showInterstitial() {
        // Check if interstitialAd has been loaded successfully
        if (_interstitialAd == null || !_interstitialAd.isAdLoaded()) {
            // Returns quietly and sends no callback, unlike showRewardedVideo.
            Log.i(TAG, "Interstitial did not load");
            return;
        }
        // Check if ad is already expired or invalidated, and do not show ad if that is the case.
        if (_interstitialAd.isAdInvalidated()) {
            // An expired ad is destroyed and replaced by a fresh request. Nothing is shown on this
            // call.
            Log.i(TAG, "Interstitial not validated");
            _interstitialAd.destroy();
            loadInterstitial();
            return;
        }
        // Show the ad
        _interstitialAd.show();
    }

    private void loadRewarded() {
        Log.i(TAG, "loadRewarded");
        if (_rewardedKey != null && !"".equals(_rewardedKey)) {
            // Starts a load only when no rewarded object exists. The error and close handlers set
            // the field to null first, so their reloads can pass this check.
            if (_rewardedAd == null) {
                _rewardedAd = new RewardedVideoAd(_activity, _rewardedKey);
                // Create listeners for the Rewarded Video Ad
                RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {

                    @Override
                    public void onError(Ad ad, AdError error) {
                        // Rewarded video ad failed to load
                        Log.e(TAG, "Rewarded video ad failed to load: " + error.getErrorMessage());
                        _rewardedAd.destroy();
                        _rewardedAd = null;
                        if (_metaManagerCallback != null) {
                            _metaManagerCallback.onRewardedFailedToLoad(error.getErrorCode(), error.getErrorMessage());
                        }
                        delayCallLoadRewarded();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Rewarded video ad is loaded and ready to be displayed
                        Log.d(TAG, "Rewarded video ad is loaded and ready to be displayed!");
                        _rewardedRetryCounter = 0;
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Rewarded video ad clicked
                        Log.d(TAG, "Rewarded video ad clicked!");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Rewarded Video ad impression
                        Log.d(TAG, "Rewarded video ad impression logged!");
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        // Rewarded Video View Complete - grant the reward
                        Log.d(TAG, "The user earned the reward.");
                        if (_metaManagerCallback != null) {
                            // The reward is always reported as amount 1 and type "reward"; the
                            // SDK's completion event carries no amount.
                            _metaManagerCallback.onUserEarnedReward(1, "reward");
                        }
                    }

                    @Override
                    public void onRewardedVideoClosed() {
                        // The Rewarded Video ad was closed; release it and load the next one
                        Log.d(TAG, "Rewarded video ad closed!");
                        // The closed ad is destroyed and the next one requested before the
                        // dismissal is reported, so a load is already running when the app reacts.
                        _rewardedAd.destroy();
                        _rewardedAd = null;
                        loadRewarded();
                        if (_metaManagerCallback != null) {
                            _metaManagerCallback.onRewardedDismissedFullScreenContent();
                        }
                    }
                };

                if (DEBUG) {
                    AdSettings.addTestDevice(DEBUG_DEVICE_ID);
                }
                _rewardedAd.loadAd(
                        _rewardedAd.buildLoadAdConfig()
                                .withAdListener(rewardedVideoAdListener)
                                .build());
            }
        } else {
            Log.i(TAG, "loadRewarded _rewardedKey = null");
        }
    }

    private void delayCallLoadRewarded() {
        _rewardedRetryCounter++;
        if (_rewardedRetryCounter >= _rewardedRetryMaxCount) {
            if (_metaManagerCallback != null) {
                _metaManagerCallback.onRewardedFailedToLoadWithAllTry();
            }
            return;
        }

        // Same backoff as the banner: 2^min(6, counter) seconds, for example counter 2 gives 4000
        // ms.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, _rewardedRetryCounter)));
        Log.i(TAG, "delayCallLoadRewarded " + delayMillis);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRewarded();
            }
        }, delayMillis);
    }

    public void showRewardedVideo() {
        // Check if rewardedVideoAd has been loaded successfully and is still valid
        if (_rewardedAd == null || !_rewardedAd.isAdLoaded() || _rewardedAd.isAdInvalidated()) {
            if (_rewardedAd != null && _rewardedAd.isAdInvalidated()) {
                _rewardedAd.destroy();
                _rewardedAd = null;
                loadRewarded();
            }
            if (_metaManagerCallback != null) {
                // Every failed show is reported with code 1001 and isNotReadyYet set to true,
                // whatever the cause.
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        _metaManagerCallback.onRewardedFailedToShowFullScreenContent(1001, "The rewarded ad wasn't ready yet.", true);
                    }
                };
                // The failure is delivered after 100 ms on the Timer's own background thread, not
                // the main thread, so the caller of showRewardedVideo returns before the callback
                // runs.
                new Timer().schedule(task, 100);
            }
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
            return;
        }

        // Show the ad
        _rewardedAd.show();
    }
}
