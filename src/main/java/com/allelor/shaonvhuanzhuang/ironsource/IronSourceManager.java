/*
 * Wraps the IronSource mediation SDK in a process-wide singleton, so the app loads and shows a
 * banner, interstitials and manually loaded rewarded videos from one place. setActivity() must
 * come before initialize(), because initialize() passes the stored activity to IronSource.init.
 * initialize() also installs the interstitial and rewarded listeners that later loads report to.
 * Load failures, earned rewards, rewarded closes and initialization completion go to the
 * registered MetaManagerCallback when one is set; other events are only logged. The banner is kept
 * in _bannerLayout and shown in the activity's ad_frame, and setActivity tears it down and
 * rebuilds it when the activity changes.
 */
package com.allelor.shaonvhuanzhuang.ironsource;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.allelor.shaonvhuanzhuang.R;
import com.allelor.shaonvhuanzhuang.meta.MetaManagerCallback;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoManualListener;

public class IronSourceManager {

    /**
     * Public and non-final, so tests can reset it to null before each case; getInstance creates it
     * lazily and without synchronization.
     */
    public static IronSourceManager _instance;

    /**
     * The activity whose ad_frame holds the banner and that is passed to createBanner and
     * IronSource.init; it changes only through setActivity.
     */
    private Activity _activity;
    /**
     * The one banner; null means none exists, which loadBanner uses to avoid creating a second one
     * and which showBanner and hideBanner treat as nothing to do.
     */
    private IronSourceBannerLayout _bannerLayout;

    private String _appKey = "YOUR_IRONSOURCE_APP_KEY";

    /**
     * Tests read logs under this exact tag to find the interstitial's "opened" and "closed"
     * messages, so renaming it breaks them.
     */
    private String TAG = "MainAdmob-IronSourceManager";

    /**
     * Every forward checks this for null, so events that arrive before registerCallback are only
     * logged.
     */
    private MetaManagerCallback _metaManagerCallback = null;

    public static IronSourceManager getInstance() {
        if (_instance == null) {
            _instance = new IronSourceManager();
        }

        return _instance;
    }

    public void registerCallback(MetaManagerCallback callback) {
        _metaManagerCallback = callback;
    }

    /**
     * Moves the banner to a new activity: a banner made for the old activity is taken out of the
     * old ad_frame, destroyed and forgotten, and a fresh one is loaded. On the first call
     * _activity is still null, so nothing is torn down or loaded. The reloaded banner is not
     * attached, so showBanner must run again to put it on screen.
     */
    public void setActivity(Activity activity) {
        boolean isReload = false;
        if (_activity != null) {
            if (_bannerLayout != null) {
                if (_bannerLayout.getParent() != null) {
                    ((FrameLayout) _activity.findViewById(R.id.ad_frame)).removeView(_bannerLayout);
                }
                // The layout must be destroyed and nulled before loadBanner runs, because
                // loadBanner returns early while _bannerLayout is set.
                IronSource.destroyBanner(_bannerLayout);
                _bannerLayout = null;
                isReload = true;
            }
        }

        // Assigned before the reload so that createBanner gets the new activity, not the old one.
        _activity = activity;

        if (isReload) {
            loadBanner();
        }
    }

    /**
     * Listeners are set before IronSource.init, so loads started later report to them. Closing an
     * interstitial requests the next interstitial, and closing a rewarded video requests the next
     * rewarded video, so a new ad is asked for after each show without the caller doing it.
     */
    public void initialize() {
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                Log.i(TAG, "interstitial onInterstitialAdReady");
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                Log.e(TAG, "interstitial failed to load: " + error.getErrorMessage());
                if (_metaManagerCallback != null) {
                    _metaManagerCallback.onInterstitialFailedToLoad(error.getErrorCode(), error.getErrorMessage());
                }
            }

            @Override
            public void onInterstitialAdOpened() {
                Log.i(TAG, "interstitial opened");
            }

            @Override
            public void onInterstitialAdClosed() {
                Log.i(TAG, "interstitial closed");
                loadInterstitial();
            }
        });

        IronSource.setManualLoadRewardedVideo(new RewardedVideoManualListener() {
            @Override
            public void onRewardedVideoAdReady() {
                Log.d(TAG, "Rewarded video ad is loaded and ready to be displayed!");
            }

            @Override
            public void onRewardedVideoAdLoadFailed(IronSourceError error) {
                Log.e(TAG, "Rewarded video ad failed to load: " + error.getErrorMessage());
                if (_metaManagerCallback != null) {
                    _metaManagerCallback.onRewardedFailedToLoad(error.getErrorCode(), error.getErrorMessage());
                }
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                Log.d(TAG, "The user earned the reward.");
                if (_metaManagerCallback != null) {
                    // The amount and type are fixed at 1 and "reward"; the Placement argument is
                    // never read.
                    _metaManagerCallback.onUserEarnedReward(1, "reward");
                }
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.d(TAG, "Rewarded video ad closed!");
                // The next load is requested before the callback hears of the close.
                loadRewarded();
                if (_metaManagerCallback != null) {
                    _metaManagerCallback.onRewardedDismissedFullScreenContent();
                }
            }
        });

        IronSource.init(_activity, _appKey, new InitializationListener() {
            @Override
            public void onInitializationComplete() {
                if (_metaManagerCallback != null) {
                    _metaManagerCallback.onInitializationComplete();
                }
            }
        });
    }

    /**
     * Creates and requests at most one banner; while _bannerLayout is set, a call only logs and
     * returns. The banner is not attached here, because showBanner does that.
     */
    public void loadBanner() {
        Log.i(TAG, "loadBanner");
        if (_bannerLayout != null) {
            return;
        }
        _bannerLayout = IronSource.createBanner(_activity, ISBannerSize.BANNER);
        _bannerLayout.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                Log.i(TAG, "banner onBannerAdLoaded");
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                Log.e(TAG, "banner failed to load: " + error.getErrorMessage());
                if (_metaManagerCallback != null) {
                    _metaManagerCallback.onBannerFailedToLoad(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });
        IronSource.loadBanner(_bannerLayout);
    }

    public void showBanner() {
        if (_bannerLayout == null) {
            return;
        }
        // A banner that already has a parent is left where it is, so repeated calls add it once;
        // otherwise it goes wrap-sized at the bottom centre of ad_frame.
        if (_bannerLayout.getParent() == null) {
            FrameLayout parent = _activity.findViewById(R.id.ad_frame);
            FrameLayout.LayoutParams adParams =
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            parent.addView(_bannerLayout, adParams);
        }
    }

    /**
     * Removes the view but keeps it in _bannerLayout, so a later showBanner puts back the same
     * banner without a new load.
     */
    public void hideBanner() {
        if (_bannerLayout == null) {
            return;
        }
        if (_bannerLayout.getParent() != null) {
            FrameLayout parent = _activity.findViewById(R.id.ad_frame);
            parent.removeView(_bannerLayout);
        }
    }

    public void loadInterstitial() {
        Log.i(TAG, "loadInterstitial");
        IronSource.loadInterstitial();
    }

    public void showInterstitial() {
        // When nothing is ready this only logs and tells the callback nothing, unlike
        // showRewardedVideo.
        if (!IronSource.isInterstitialReady()) {
            Log.i(TAG, "Interstitial did not load");
            return;
        }
        IronSource.showInterstitial();
    }

    public void loadRewarded() {
        Log.i(TAG, "loadRewarded");
        IronSource.loadManualRewardedVideo();
    }

    public void showRewardedVideo() {
        if (!IronSource.isRewardedVideoAvailable()) {
            // Reports error 1001 with a fixed message and the flag true, so the caller hears of
            // the failed show rather than nothing.
            if (_metaManagerCallback != null) {
                _metaManagerCallback.onRewardedFailedToShowFullScreenContent(1001, "The rewarded ad wasn't ready yet.", true);
            }
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
            return;
        }
        IronSource.showRewardedVideo();
    }
}
