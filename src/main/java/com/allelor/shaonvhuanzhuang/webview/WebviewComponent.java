/*
 * Builds the game WebView inside the activity, wires its helpers, and loads the game page hidden
 * behind a spinner. It later reveals or reloads that page. initView must run before showWebview or
 * reloadWebview, which use the view, HUD and helpers it creates. onDestroy tears the view down and
 * clears the helpers' references.
 */
package com.allelor.shaonvhuanzhuang.webview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.allelor.shaonvhuanzhuang.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Date;

public class WebviewComponent {
    private Activity _activity;
    private WebView _webView;
    private String _javascriptInterfaceKey = "JSToAndroid";
    /**
     * Read from a system property when set; the default already carries a query string, and
     * initView appends "&time=" to it.
     */
    private String _gameUrl = System.getProperty("gameUrl", "http://192.168.0.204/TestH5/gameIndex.html?ver=1.0.0");


    private WebviewClientCustom _webviewClientCustom;
    private GameWebChromeClient _gameWebChromeClient;
    private WebviewJSToAndroid _webviewJSToAndroid;
    private WebviewAndroidToJS _webviewAndroidToJS;

    private int _privacyOptionsRequirementStatusInt = -1;

    private KProgressHUD _loadingControl;

    public void init() {
    }

    public void onDestroy() {

        if(_webView != null) {
            // Replaces the game page with an empty document before the view is detached and
            // destroyed.
            _webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            _webView.setTag(null);
            _webView.clearHistory();
            ((ViewGroup) _webView.getParent()).removeView(_webView);
            _webView.destroy();
            _webView = null;
        }

        if(_webviewClientCustom != null) {
            _webviewClientCustom.onDestroy();
        }
        if(_webviewJSToAndroid != null) {
            _webviewJSToAndroid.onDestroy();
        }
        if(_webviewAndroidToJS != null) {
            _webviewAndroidToJS.onDestroy();
        }

        _activity = null;
    }

    public void initView(Activity activity) {
        _activity = activity;
        _webView = new WebView(_activity);

        WebSettings webSettings = _webView.getSettings();
        webSettings.setDomStorageEnabled(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // Order matters: the client and the AndroidToJS bridge must exist before
        // WebviewJSToAndroid, which takes both, and that must exist before GameWebChromeClient,
        // which takes it.
        _webviewClientCustom = new WebviewClientCustom();
        _webviewClientCustom.init(_activity);

        _webView.setWebViewClient(_webviewClientCustom);

        _webviewAndroidToJS = new WebviewAndroidToJS();
        _webviewAndroidToJS.init(_activity, _webView);

        _webviewJSToAndroid = new WebviewJSToAndroid();
        _webviewJSToAndroid.init(_activity, _webviewClientCustom, _webviewAndroidToJS, this);

        _gameWebChromeClient = new GameWebChromeClient();
        _gameWebChromeClient.init(_activity, _webviewJSToAndroid);

        FrameLayout frameLayout = _activity.findViewById(R.id.web_frame);
        frameLayout.addView(_webView);

        _webView.setWebChromeClient(_gameWebChromeClient);
        Date time = new Date();
        // The millisecond timestamp makes each launch's URL unique, so a cached copy of the page
        // is not reused.
        _webView.loadUrl(_gameUrl + "&time=" + time.getTime());//加时间戳避免缓存

        // The page stays hidden under the progress HUD until showWebview is called.
        _webView.setVisibility(View.INVISIBLE);
        //自定义设置
        _loadingControl = KProgressHUD.create(_activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    public void showWebview() {
        // Tells the page that an ad named "main-ad" is ready before the view becomes visible.
        _webviewAndroidToJS.onRewardedReady("main-ad");
        _loadingControl.dismiss();
        FrameLayout frameLayout = _activity.findViewById(R.id.loading_frame);
        frameLayout.setVisibility(View.INVISIBLE);
        _webView.setVisibility(View.VISIBLE);
    }

    public void reloadWebview() {
        // Restores the loading state from initView: HUD and loading frame are shown, and the view
        // is hidden while it reloads.
        _loadingControl.show();
        FrameLayout frameLayout = _activity.findViewById(R.id.loading_frame);
        frameLayout.setVisibility(View.VISIBLE);
        _webView.reload();
        _webView.setVisibility(View.INVISIBLE);
    }
}
