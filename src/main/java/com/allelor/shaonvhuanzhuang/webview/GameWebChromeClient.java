/*
 * Routes JavaScript prompt() calls from the web game to native actions. onJsPrompt treats the
 * prompt message as a command name. For commands that take arguments, it parses defaultValue as a
 * JSON array. It then calls the matching method on the WebviewJSToAndroid object stored by init,
 * so init must run before the page sends any command that calls the bridge. Every prompt is then
 * confirmed with an empty string.
 */
package com.allelor.shaonvhuanzhuang.webview;

import android.app.Activity;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;

public class GameWebChromeClient extends WebChromeClient {

    private String TAG = "GameWebChromeClient";
    private Activity _activity;
    /**
     * Receives every dispatched command; it stays null until init is called.
     */
    private WebviewJSToAndroid _webviewJSToAndroid;

    public void init(Activity activity, WebviewJSToAndroid webviewJSToAndroid) {
        _activity = activity;
        _webviewJSToAndroid = webviewJSToAndroid;
    }

    /**
     * Copies each element through getString into a same-length array. Any failure, including a
     * null argument, is logged and yields null rather than throwing, so callers can receive null.
     */
    public String[] JsonArrayToStringArray(JSONArray jsonArray) {
        try{
            String[] results = new String[jsonArray.length()];
            for (int i = 0; i < results.length; i++) {
                results[i] = jsonArray.getString(i);
            }
            return results;
        }catch(Exception e){
            Log.d(TAG, "JsonArrayToStringArray error：" + e.getMessage());
            return null;
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

        Log.d(TAG, "onJsPrompt message:" + message + " defaultValue:" + defaultValue);

        switch (message) {
            case "showRewarded":
                _webviewJSToAndroid.showRewarded();
                break;
            case "hideFloatBall":
                _webviewJSToAndroid.hideFloatBall();
                break;
            case "showFloatBall":
                _webviewJSToAndroid.showFloatBall();
                break;
            case "login":
                _webviewJSToAndroid.login();
                break;
            case "logout":
                _webviewJSToAndroid.logout();
                break;
            // Expects a six-element array ordered as long, string, string, int, int, int. A
            // malformed or short array is logged and the bridge call is skipped.
            case "updateRoleInfoWith": {
                try{
                    JSONArray jsonArray = new JSONArray(defaultValue);
                    _webviewJSToAndroid.updateRoleInfoWith(jsonArray.getLong(0), jsonArray.getString(1), jsonArray.getString(2), jsonArray.getInt(3), jsonArray.getInt(4), jsonArray.getInt(5));
                }catch(Exception e){
                    Log.d(TAG, "updateRoleInfoWith error：" + e.getMessage());
                }
                break;
            }
            case "showInterstitial":
                _webviewJSToAndroid.showInterstitial();
                break;
            case "showBanner":
                _webviewJSToAndroid.showBanner();
                break;
            case "hideBanner":
                _webviewJSToAndroid.hideBanner();
                break;
            // Only the first element is read, as the string to open.
            case "openUrl": {
                try{
                    JSONArray jsonArray = new JSONArray(defaultValue);
                    _webviewJSToAndroid.openUrl(jsonArray.getString(0));
                }catch(Exception e){
                    Log.d(TAG, "openUrl error：" + e.getMessage());
                }
                break;
            }
            // Expects seven elements ordered as long, two strings, two ints and two strings. Any
            // parse or type error skips the call after logging.
            case "payOrder": {
                try{
                    JSONArray jsonArray = new JSONArray(defaultValue);
                    _webviewJSToAndroid.payOrder(jsonArray.getLong(0), jsonArray.getString(1), jsonArray.getString(2), jsonArray.getInt(3), jsonArray.getInt(4), jsonArray.getString(5), jsonArray.getString(6));
                }catch(Exception e){
                    Log.d(TAG, "payOrder error：" + e.getMessage());
                }
                break;
            }
            // The first element must itself be an array. Its items become the String[] argument,
            // which is null if that conversion fails.
            case "initPayments":
            {
                try{
                    JSONArray jsonArray = new JSONArray(defaultValue);
                    _webviewJSToAndroid.initPayments(JsonArrayToStringArray(jsonArray.getJSONArray(0)));
                }catch(Exception e){
                    Log.d(TAG, "initPayments error：" + e.getMessage());
                }
                break;
            }
            case "reloadWebview":
                _webviewJSToAndroid.reloadWebview();
            break;
            // Reads three nested arrays at positions 0, 1 and 2. For example, [["a"],["b"],["c"]]
            // passes three one-item arrays.
            case "initWebviewData":
            {
                try{
                    JSONArray jsonArray = new JSONArray(defaultValue);
                    _webviewJSToAndroid.initWebviewData(JsonArrayToStringArray(jsonArray.getJSONArray(0)), JsonArrayToStringArray(jsonArray.getJSONArray(1)), JsonArrayToStringArray(jsonArray.getJSONArray(2)));
                }catch(Exception e){
                    Log.d(TAG, "initWebviewData error：" + e.getMessage());
                }
                break;
            }
            // Messages matching no case fall out of the switch and do nothing beyond the confirm
            // below.
            case "showWebview":
                _webviewJSToAndroid.showWebview();
            break;
        }
        // Confirming completes the page's pending prompt() with "" for every command. Returning
        // true marks the prompt as handled, so WebView shows no dialog.
        result.confirm("");
        return true;
    }

}
