/*
 * Checks MainActivity's behaviour apart from ads. After start the game page loads hidden behind
 * the loading dialog, requests under the game folder are answered from assets, and destroying the
 * activity removes the WebView and destroys it.
 */
package com.allelor.shaonvhuanzhuang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebResourceResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

public class MainActivityTest extends AppTestCase {

    @Test
    public void startLoadsTheGameInvisibleBehindTheLoadingHud() {
        start();

        assertEquals(1, frame(R.id.web_frame).getChildCount());
        assertEquals(View.INVISIBLE, webView.getVisibility());
        String url = shadowOf(webView).getLastLoadedUrl();
        // The time parameter is only checked to be digits, since its value differs from run to
        // run.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1/TestH5/gameIndex\\.html\\?ver=1\\.0\\.0&time=\\d+"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void gameFilesAreAnsweredFromAssets() throws Exception {
        start();

        WebResourceResponse page = intercept("http://127.0.0.1/TestH5/gameIndex.html?ver=1.0.0&time=1");
        assertEquals("text/html", page.getMimeType());
        // The served bytes must equal the asset's bytes exactly, not just share its MIME type.
        assertArrayEquals(read(activity.getAssets().open("gameIndex.html")), read(page.getData()));

        // A missing file under the game folder and a path outside it both give null, which leaves
        // the WebView to fetch them itself.
        assertNull(intercept("http://127.0.0.1/TestH5/res/missing.png"));
        assertNull(intercept("http://127.0.0.1/other/index.html"));
    }

    @Test
    public void closeTakesTheWebviewOut() {
        start();

        controller.pause().stop().destroy();

        assertEquals(0, frame(R.id.web_frame).getChildCount());
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    private static byte[] read(InputStream stream) throws Exception {
        try (InputStream in = stream) {
            // try-with-resources closes the stream after it is read in full, including a stream
            // taken from the response.
            return in.readAllBytes();
        }
    }
}
