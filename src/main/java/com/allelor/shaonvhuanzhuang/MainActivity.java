/*
 * Hosts the app's single screen: onCreate shows the activity_main layout, builds a
 * WebviewComponent on this activity, then initialises the MainAdManager singleton; onDestroy lets
 * the component tear down before the platform's own teardown.
 */
package com.allelor.shaonvhuanzhuang;

import android.app.Activity;
import android.os.Bundle;

import com.allelor.shaonvhuanzhuang.meta.MainAdManager;
import com.allelor.shaonvhuanzhuang.webview.WebviewComponent;

public class MainActivity extends Activity {

    private WebviewComponent _webviewComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        _webviewComponent = new WebviewComponent();
        _webviewComponent.initView(this);
        // after initView: initialize calls back into what WebviewAndroidToJS.init registered
        MainAdManager.getInstance().initialize(this);
    }

    @Override
    protected void onDestroy() {
        _webviewComponent.onDestroy();
        super.onDestroy();
    }
}
