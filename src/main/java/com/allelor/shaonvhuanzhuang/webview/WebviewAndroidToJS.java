/*
 * Forwards rewarded-ad events from MainAdManager, plus a ready notice, into the page shown in a
 * WebView by building JavaScript call strings and running them on the UI thread. init stores the
 * activity and view and registers a listener whose callbacks each feed callJS. onDestroy clears
 * both references, after which callJS does nothing.
 */
package com.allelor.shaonvhuanzhuang.webview;

import android.app.Activity;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.allelor.shaonvhuanzhuang.meta.MainAdManager;
import com.allelor.shaonvhuanzhuang.meta.MetaManagerCallback;

public class WebviewAndroidToJS {

    private Activity _activity;
    private WebView _webview;

    public void init(Activity activity, WebView webview){
        _activity = activity;
        _webview = webview;

        MainAdManager.getInstance().registerCallback(new MetaManagerCallback(){
            @Override
            public void onRewardedFailedToLoad(int errorCode, String msg)
            {
                // Single quotes become '#' so the message cannot close the quoted JS string early;
                // for code 3 and "can't load" the script is onRewardFailed(3, 'can#t load').
                if(msg != null && !"".equals(msg)) {
                    msg = msg.replaceAll("'", "#");
                }
                callJS("onRewardFailed(" + errorCode + ", '" + msg + "')");
            }

            @Override
            public void onRewardedFailedToShowFullScreenContent(int errorCode, String msg, boolean isNotReadyYet)
            {
                if(msg != null && !"".equals(msg)) {
                    msg = msg.replaceAll("'", "#");
                }
                // Load failures and show failures reach the page through the same JS function.
                callJS("onRewardFailed(" + errorCode + ", '" + msg + "')");
            }

            @Override
            public void onRewardedDismissedFullScreenContent() {
                callJS("onUserCloseReward()");
            }

            @Override
            public void onUserEarnedReward(int amount, String type)
            {
                callJS("onUserEarnedReward(" + amount + ", '" + type + "')");
            }
        });
    }

    public void onRewardedReady(String name){
        callJS("onRewardReady('" + name + "')");
    }

    public void onDestroy(){
        _activity = null;
        _webview = null;
    }

    public void callJS(String strJScode) {
        // Copying the field into a local keeps the null check and the runOnUiThread call on the
        // same reference even if onDestroy clears the field in between.
        Activity activity = _activity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the posted task because onDestroy may run after posting but
                // before this executes.
                if (_webview == null) {
                    return;
                }
                String executeQueryString = "javascript:" + strJScode;
                    _webview.evaluateJavascript(executeQueryString, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                });
            }
        });
    }
}
