/*
 * Checks the prompt commands the page uses to drive the activity. showWebview hides the loading
 * dialog and frame, shows the WebView and tells the page a rewarded ad is ready, and reloadWebview
 * reverses that and reloads once. initWebviewData replaces the served folder lists and keeps them
 * when the JSON is malformed, and openUrl starts a view intent for the given address.
 */
package com.allelor.shaonvhuanzhuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PageBridgeTest extends AppTestCase {

    @Test
    public void showWebviewHidesTheLoadingAndTellsThePage() {
        start();

        prompt("showWebview");

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.INVISIBLE, frame(R.id.loading_frame).getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
        // contains rather than equals, because other scripts may already be in the list.
        assertTrue(pageGot().contains("onRewardReady('main-ad')"));
    }

    @Test
    public void reloadWebviewShowsTheLoadingAgain() {
        start();
        prompt("showWebview");

        prompt("reloadWebview");

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, frame(R.id.loading_frame).getVisibility());
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertEquals(View.INVISIBLE, webView.getVisibility());
    }

    @Test
    public void initWebviewDataReplacesTheListsAndIgnoresBadJson() {
        start();

        // After this data, NewH5/ requests are answered, while NewH5/remote/ requests and ones
        // under the old TestH5/ are not.
        prompt("initWebviewData", "[[\"NewH5/\"], [\"\"], [\"NewH5/remote\"]]");
        assertNotNull(intercept("http://127.0.0.1/NewH5/gameIndex.html?ver=2"));
        assertNull(intercept("http://127.0.0.1/NewH5/remote/gameIndex.html"));
        assertNull(intercept("http://127.0.0.1/TestH5/gameIndex.html"));

        // This JSON lacks its closing bracket, so it is rejected and the lists from the first call
        // stay in force.
        prompt("initWebviewData", "[[\"TestH5/\"], [\"\"]");
        assertNotNull(intercept("http://127.0.0.1/NewH5/gameIndex.html"));
        assertNull(intercept("http://127.0.0.1/TestH5/gameIndex.html"));
    }

    @Test
    public void openUrlStartsAViewIntent() {
        start();

        prompt("openUrl", "[\"https://example.com/privacy\"]");

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/privacy"), intent.getData());
    }
}
