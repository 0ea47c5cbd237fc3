package com.allelor.shaonvhuanzhuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MetaAdsTest extends AppTestCase {

    @Test
    public void bannerGoesInAndOutOfTheAdFrame() {
        start();

        prompt("showBanner");
        FrameLayout adFrame = frame(R.id.ad_frame);
        assertEquals(1, adFrame.getChildCount());
        assertTrue(adFrame.getChildAt(0) instanceof AdView);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) adFrame.getChildAt(0).getLayoutParams()).gravity);

        prompt("hideBanner");
        assertEquals(0, adFrame.getChildCount());
    }

    @Test
    public void bannerFollowsARecreatedActivity() {
        start();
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
        assertEquals(reward.size() * 2, pageGot().size());
        assertEquals(reward, pageGot().subList(0, 2));
        assertEquals(reward, pageGot().subList(2, 4));
    }

    @Test
    public void rewardedNotLoadedYetFailsToThePage() throws InterruptedException {
        create();

        prompt("showRewarded");
        String failure = "onRewardFailed(1001, 'The rewarded ad wasn#t ready yet.')";
        for (int i = 0; i < 500 && !pageGot().contains(failure); i++) {
            Thread.sleep(10);
            idle();
        }

        assertEquals(Arrays.asList(failure), pageGot());
    }

    @Test
    public void interstitialShowsAndTheNextIsLoaded() {
        start();

        prompt("showInterstitial");

        List<String> logs = logs("MainAdmob-MetaManager");
        int displayed = logs.indexOf("Interstitial ad displayed.");
        assertTrue(displayed >= 0);
        assertEquals("Interstitial ad dismissed.", logs.get(displayed + 1));
        assertTrue(logs.subList(displayed, logs.size()).contains("interstitialAd onAdLoaded"));
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
