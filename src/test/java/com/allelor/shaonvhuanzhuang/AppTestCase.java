/*
 * Base for the Robolectric tests: each test starts MainActivity as a host would and drives it as
 * the game page does. Prompts go in through the WebView's chrome client, and the test reads back
 * every script the app evaluates in the page. Before each test the ad managers' singletons are
 * cleared and both SDKs' no-fill switches are turned off, so each case starts like a fresh
 * process. create() leaves queued work on the main looper, while start() runs the lifecycle and
 * drains it. The prompt, idle and clock helpers let a test step through what follows.
 */
package com.allelor.shaonvhuanzhuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.allelor.shaonvhuanzhuang.ironsource.IronSourceManager;
import com.allelor.shaonvhuanzhuang.meta.MainAdManager;
import com.allelor.shaonvhuanzhuang.meta.MetaManager;
import com.facebook.ads.AdSettings;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Starts MainActivity as its host does and talks to it as the game page would. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestCase.ShadowRecordingWebView.class)
public abstract class AppTestCase {

    /** Keeps every script the app hands to the page, in order, not just the last. */
    @Implements(WebView.class)
    public static class ShadowRecordingWebView extends ShadowWebView {
        /**
         * Static, so it collects scripts from every WebView in the test, including one in a
         * recreated activity; newProcess clears it between tests.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
            scripts.add(script);
            // Passes the call on, so the base shadow's own handling of the script still happens.
            super.evaluateJavascript(script, resultCallback);
        }
    }

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected WebView webView;

    @Before
    public void newProcess() {
        // The singletons live across tests in one JVM; a manager left over would still hold the
        // previous test's activity and callback.
        MainAdManager._instance = null;
        MetaManager._instance = null;
        IronSourceManager._instance = null;
        // The no-fill switches are static as well; a test that turns one on would otherwise leave
        // the later tests without fills.
        AdSettings.setNoFillForTesting(false);
        IronSource.setNoFillForTesting(false);
        ShadowRecordingWebView.scripts.clear();
    }

    /** Created only: the ads' loads are still waiting on the main looper. */
    protected void create() {
        controller = Robolectric.buildActivity(MainActivity.class).create();
        bind();
    }

    /** Points the test at the controller's current activity and its WebView. */
    protected void bind() {
        activity = controller.get();
        // The WebView is found as web_frame's first child, so bind must be called again after the
        // controller recreates the activity.
        webView = (WebView) ((FrameLayout) activity.findViewById(R.id.web_frame)).getChildAt(0);
    }

    protected void start() {
        create();
        // Finishes the lifecycle and then drains the main looper, so the ads' posted load answers
        // have arrived before the test acts.
        controller.start().postCreate(null).resume().visible();
        idle();
    }

    /**
     * Passes the message to the app's onJsPrompt the way the page's prompt() would, with a
     * receiver that ignores the result. It then drains the looper, so whatever the handler posted
     * has run before the test asserts.
     */
    protected void prompt(String message, String defaultValue) {
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult jsResult) {
            }
        });
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), message, defaultValue, result);
        idle();
    }

    protected void prompt(String message) {
        prompt(message, "");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the loaded ads go stale: an hour passes on the main looper's clock. */
    protected static void anHourPasses() {
        // An hour equals FullScreenAd's EXPIRES_AFTER_MILLIS, and isAdInvalidated compares with
        // >=, so an ad filled during start is stale right after this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
    }

    /** Waits for a script that comes from a timer's thread through the main looper. */
    protected static void awaitPageGot(String script) throws InterruptedException {
        // At most 500 tries 10 ms apart, about 5 seconds; on timeout it returns quietly and leaves
        // the next assertion to fail.
        for (int i = 0; i < 500 && !pageGot().contains(script); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** The scripts the page got, each without its "javascript:". */
    protected static List<String> pageGot() {
        // A new list on each call, so a subList taken from one call does not change when more
        // scripts arrive. Only a leading prefix is stripped: "javascript:onUserCloseReward()"
        // becomes "onUserCloseReward()".
        List<String> calls = new ArrayList<>();
        for (String script : ShadowRecordingWebView.scripts) {
            calls.add(script.replaceFirst("^javascript:", ""));
        }
        return calls;
    }

    protected WebResourceResponse intercept(final String url) {
        // Sends a header-less GET for a sub-frame resource to the app's WebViewClient; a null
        // answer means the WebView fetches the URL itself.
        return shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return false;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        });
    }

    protected FrameLayout frame(int id) {
        return activity.findViewById(id);
    }

    /** The page's showBanner puts one banner of that type at the bottom of ad_frame; hideBanner takes it out. */
    protected void assertBannerGoesInAndOut(Class<? extends View> bannerType) {
        prompt("showBanner");
        FrameLayout adFrame = frame(R.id.ad_frame);
        // Exactly one child shows that showBanner added no duplicate and that ad_frame holds
        // nothing else.
        assertEquals(1, adFrame.getChildCount());
        assertTrue(bannerType.isInstance(adFrame.getChildAt(0)));
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) adFrame.getChildAt(0).getLayoutParams()).gravity);

        prompt("hideBanner");
        assertEquals(0, adFrame.getChildCount());
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Messages come back in the order they were logged, which the interstitial tests need to
        // check that a close directly follows an open.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
