/*
 * Checks ads served through MetaManager while fills are on. The banner goes in and out and follows
 * a recreated activity, a rewarded show reports the reward and then the close, and an interstitial
 * displays, dismisses and reloads. It also checks the not-ready and stale paths, which reach the
 * page as error 1001, and that a no-fill arriving after the activity is destroyed sends nothing to
 * the page.
 */
package com.allelor.shaonvhuanzhuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class MetaAdsTest extends AppTestCase {

    /**
     * The exact text the page receives for a rewarded show with nothing ready, compared including
     * its '#'.
     */
    private static final String NOT_READY = "onRewardFailed(1001, 'The rewarded ad wasn#t ready yet.')";

    @Test
    public void bannerGoesInAndOutOfTheAdFrame() {
        start();

        assertBannerGoesInAndOut(AdView.class);
    }

    @Test
    public void bannerFollowsARecreatedActivity() {
        start();
        // bind picks up the new activity and its WebView, and idle runs the work the new activity
        // posted before the banner is shown.
        controller.recreate();
        bind();
        idle();

        prompt("showBanner");

        assertTrue(frame(R.id.ad_frame).getChildAt(0) instanceof AdView);
    }

    @Test
    public void rewardedEarnsClosesAndLoadsTheNext() {
        start();

        prompt("showRewarded");
        prompt("showRewarded");

        List<String> reward = Arrays.asList("onUserEarnedReward(1, 'reward')", "onUserCloseReward()");
        // Two shows give exactly four page calls, so no other script was sent between them.
        assertEquals(reward.size() * 2, pageGot().size());
        assertEquals(reward, pageGot().subList(0, 2));
        assertEquals(reward, pageGot().subList(2, 4));
    }

    @Test
    public void rewardedNotLoadedYetFailsToThePage() throws InterruptedException {
        // create() only, so the load answer is still queued and the first show finds nothing
        // loaded.
        create();

        prompt("showRewarded");
        awaitPageGot(NOT_READY);

        assertEquals(Arrays.asList(NOT_READY), pageGot());
    }

    @Test
    public void staleRewardedFailsAndTheNextIsLoaded() throws InterruptedException {
        start();
        // The ad loaded during start is now stale, so the first show fails, and the second show
        // plays the ad loaded after that.
        anHourPasses();

        prompt("showRewarded");
        awaitPageGot(NOT_READY);
        prompt("showRewarded");

        assertEquals(Arrays.asList(NOT_READY, "onUserEarnedReward(1, 'reward')", "onUserCloseReward()"), pageGot());
    }

    @Test
    public void adFailureAfterCloseIsNotSentToThePage() {
        AdSettings.setNoFillForTesting(true);
        create();
        // The activity is destroyed before idle, so the queued no-fill answer arrives after the
        // close; the empty list shows it was dropped.
        controller.destroy();

        idle();

        assertTrue(pageGot().isEmpty());
    }

    @Test
    public void interstitialShowsAndTheNextIsLoaded() {
        start();

        prompt("showInterstitial");

        List<String> logs = logs("MainAdmob-MetaManager");
        int displayed = logs.indexOf("Interstitial ad displayed.");
        assertTrue(displayed >= 0);
        assertEquals("Interstitial ad dismissed.", logs.get(displayed + 1));
        // Only messages logged after the display are searched, so the load from start does not
        // count as the reload.
        assertTrue(logs.subList(displayed, logs.size()).contains("interstitialAd onAdLoaded"));
    }

    @Test
    public void staleInterstitialIsReloadedForTheNextShow() {
        start();
        anHourPasses();

        prompt("showInterstitial");
        prompt("showInterstitial");

        assertTrue(logs("MainAdmob-MetaManager").contains("Interstitial ad displayed."));
    }
}
