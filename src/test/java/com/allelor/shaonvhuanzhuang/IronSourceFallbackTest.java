/*
 * Before every test, each com.facebook.ads load is set to answer no fill. The tests then check
 * that the page's banner, rewarded and interstitial requests are served by IronSourceManager
 * instead.
 */
package com.allelor.shaonvhuanzhuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.ads.AdSettings;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class IronSourceFallbackTest extends AppTestCase {

    @Before
    public void metaHasNoFill() {
        AdSettings.setNoFillForTesting(true);
    }

    @Test
    public void bannerFallsBackToIronSource() {
        start();

        assertBannerGoesInAndOut(IronSourceBannerLayout.class);
    }

    @Test
    public void rewardedFallsBackToIronSource() {
        start();
        // The rewarded no-fill reaches the page during start as error 1001 "No fill", so the
        // reward calls are checked after that first entry.
        assertEquals(Arrays.asList("onRewardFailed(1001, 'No fill')"), pageGot());

        prompt("showRewarded");

        assertEquals(Arrays.asList("onUserEarnedReward(1, 'reward')", "onUserCloseReward()"),
                pageGot().subList(1, pageGot().size()));
    }

    @Test
    public void interstitialFallsBackToIronSource() {
        start();

        prompt("showInterstitial");

        List<String> logs = logs("MainAdmob-IronSourceManager");
        // Matches the exact messages IronSourceManager logs and requires the close message right
        // after the open message.
        int opened = logs.indexOf("interstitial opened");
        assertTrue(opened >= 0);
        assertEquals("interstitial closed", logs.get(opened + 1));
    }
}
