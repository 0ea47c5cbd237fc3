/*
 * Groups operations that drive the game view from outside it: swapping the local-asset lists of
 * WebviewClientCustom, showing or reloading the view, opening links and asking MainAdManager for
 * ads. init must supply the collaborators first. onDestroy nulls them, so these methods must not
 * run afterwards.
 */
package com.allelor.shaonvhuanzhuang.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.allelor.shaonvhuanzhuang.meta.MainAdManager;

public class WebviewJSToAndroid {
    private Activity _activity;
    private WebviewClientCustom _webviewClientCustom;
    private WebviewAndroidToJS _webviewAndroidToJS;
    private WebviewComponent _component;

    private boolean _isInitData = false;
    private boolean _isInitPayment = false;

    public void init(Activity activity, WebviewClientCustom webviewClientCustom, WebviewAndroidToJS webviewAndroidToJS, WebviewComponent component) {
        _activity = activity;
        _webviewClientCustom = webviewClientCustom;
        _webviewAndroidToJS = webviewAndroidToJS;
        _component = component;
    }

    public void onDestroy(){
        _activity = null;
        _webviewClientCustom = null;
        _webviewAndroidToJS = null;
        _component = null;
    }

    /**
     * The three arrays replace the lists used for every later request; the first two must match
     * entry for entry.
     */
    public void initWebviewData(String[] localAssetStartStrList, String[] localAssetLocalUrlList, String[] notLocalAssetStartStrList) {
        _webviewClientCustom.setLocalAssetStartStrList(localAssetStartStrList);
        _webviewClientCustom.setLocalAssetLocalUrlList(localAssetLocalUrlList);
        _webviewClientCustom.setNotLocalAssetStartStrList(notLocalAssetStartStrList);
    }

    public void showWebview() {
        // The component touches views, so the call is posted to the UI thread rather than run on
        // the caller's thread.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _component.showWebview();
            }
        });

    }

    public void initPayments(String[] productIds) {
        // Only the first call sets the flag; later calls return at once.
        if(_isInitPayment){
            return;
        }
        _isInitPayment = true;
    }

    public void reloadWebview() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _component.reloadWebview();
            }
        });
    }

    public void openUrl(String url) {
        // ACTION_VIEW with the parsed URI lets the system choose an app, such as a browser, to
        // open it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        _activity.startActivity(intent);
    }

    public void showBanner() {
        // Ad calls go straight to the MainAdManager singleton; rewarded results come back through
        // the listener that WebviewAndroidToJS registers.
        MainAdManager.getInstance().showBanner();
    }

    public void hideBanner() {
        MainAdManager.getInstance().hideBanner();
    }

    public void showInterstitial() {
        MainAdManager.getInstance().showInterstitial();
    }

    public void showRewarded() {
        MainAdManager.getInstance().showRewardedVideo();
    }

    public void showFloatBall() {
    }

    public void hideFloatBall() {
    }

    public void login() {
    }

    public void logout() {
    }

    public void updateRoleInfoWith(long serverId, String userId, String nickName, int vipLevel, int level, int power) {
    }

    public void payOrder(long productId, String serverId, String userId, int price, int count, String productName, String productDesc) {
    }
}
