/*
 * Serves selected WebView requests from the app's bundled assets instead of the network. init
 * fills a suffix-to-MIME table, two parallel lists (URL fragments and the asset names that replace
 * them) and an exclusion list. The setters, also reached through
 * WebviewJSToAndroid.initWebviewData, can swap these lists later. Both shouldInterceptRequest
 * overloads pass the URL to getWebViewResourceResponse, which rewrites it into an asset path and
 * opens it. A null result lets WebView load the request normally.
 */
package com.allelor.shaonvhuanzhuang.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class WebviewClientCustom extends WebViewClient {

    private Activity _activity;
    /**
     * 本地资源
     */
    private String[] _localAssetStartStrList = null;
    private String[] _localAssetLocalUrlList = null;

    /**
     * 不要的url
     */
    private String[] _notLocalAssetStartStrList = null;

    /**
     * Keys are file suffixes without the dot; a suffix missing here is served as
     * application/x-javascript.
     */
    Map<String, String> mimeTypeDic = new HashMap<>();

    public void init(Activity activity) {
        _activity = activity;
        mimeTypeDic.put("png", "image/png");
        mimeTypeDic.put("jpg", "image/jpg");
        mimeTypeDic.put("css", "text/css");
        mimeTypeDic.put("js", "application/x-javascript");
        mimeTypeDic.put("mp3", "audio/mpeg");
        mimeTypeDic.put("wav", "audio/wav");
        mimeTypeDic.put("webm", "audio/webm");
        mimeTypeDic.put("json", "application/x-javascript");
        mimeTypeDic.put("plist", "application/x-javascript");
        mimeTypeDic.put("html", "text/html");
        mimeTypeDic.put("lani", "application/octet-stream");
        mimeTypeDic.put("lm", "application/octet-stream");
        mimeTypeDic.put("sk", "application/octet-stream");

        // Entry i pairs with entry i of localAssetLocalUrlList, so the two arrays must keep the
        // same length and order; the first fragment found in a URL wins.
        String[] localAssetStartStrList = {
                "TestH5/cocos2d-js-min.4cfbe.js",
                "TestH5/naicosAd-1.6.js",
                "TestH5/decoration",
                "TestH5/gameIndex.html",
                "TestH5/girl",
                "TestH5/icon",
                "TestH5/json",
                "TestH5/main.aeb07.js",
                "TestH5/makeup",
                "TestH5/nail",
                "TestH5/other",
                "TestH5/res",
                "TestH5/sanjian",
                "TestH5/set",
                "TestH5/shop",
                "TestH5/splash.85cfd.png",
                "TestH5/src",
                "TestH5/style-mobile.25fc5.css",
                "TestH5/subpackages",
                "TestH5/tt",
                "TestH5/wing",
        };
        String[] localAssetLocalUrlList = {
                "cocos2d-js-min.4cfbe.js",
                "naicosAd-1.6.js",
                "decoration",
                "gameIndex.html",
                "girl",
                "icon",
                "json",
                "main.aeb07.js",
                "makeup",
                "nail",
                "other",
                "res",
                "sanjian",
                "set",
                "shop",
                "splash.85cfd.png",
                "src",
                "style-mobile.25fc5.css",
                "subpackages",
                "tt",
                "wing",
        };
        // Empty, so no URL is excluded from local lookup.
        String[] notLocalAssetStartStrList = {};
        setLocalAssetStartStrList(localAssetStartStrList);
        setLocalAssetLocalUrlList(localAssetLocalUrlList);
        setNotLocalAssetStartStrList(notLocalAssetStartStrList);
    }

    public void setLocalAssetStartStrList(String[] localAssetStartStrList) {
        _localAssetStartStrList = localAssetStartStrList;
    }

    public void setLocalAssetLocalUrlList(String[] localAssetLocalUrlList) {
        _localAssetLocalUrlList = localAssetLocalUrlList;
    }

    public void setNotLocalAssetStartStrList(String[] notLocalAssetStartStrList) {
        _notLocalAssetStartStrList = notLocalAssetStartStrList;
    }

    public void onDestroy(){
        _activity = null;
    }

    private WebResourceResponse getWebViewResourceResponse(WebView view, String url){
        // Without both lists nothing is intercepted.
        if(_localAssetStartStrList == null || _notLocalAssetStartStrList == null){
            return null;
        }

        // Exclusions are checked first and take priority over any local match.
        for (int i = 0; i < _notLocalAssetStartStrList.length; i++)
        {
            if (url.contains(_notLocalAssetStartStrList[i]))
            {
                return null;
            }
        }

        String keyStr = null;
        String localFN = null;
        for (int i = 0; i < _localAssetStartStrList.length; i++)
        {
            if (url.contains(_localAssetStartStrList[i]))
            {
                keyStr = _localAssetStartStrList[i];
                localFN = _localAssetLocalUrlList[i];
                break;
            }
        }
        if (localFN == null)
        {
            return null;
        }
        try
        {
            // 把匹配前缀之后的部分拼到本地资源名上
            String[] arr=url.split(keyStr);
            if(arr.length > 1) {
                localFN = localFN + arr[1];
                for(int i = 2; i < arr.length; i++){
                    localFN = localFN + keyStr + arr[i];
                }
            }

            // The query string is dropped, leaving "res/img/a.png", whose last dot-separated part
            // "png" selects image/png.
            arr=localFN.split("\\?");
            localFN = arr[0];
            arr=localFN.split("\\.");
            String suffix = "";
            if(arr.length > 0){
                suffix = arr[arr.length - 1];
            }

            String mimeType = mimeTypeDic.get(suffix);
            if (mimeType == null || mimeType == ""){
                mimeType = "application/x-javascript";
            }

            // Percent-escapes are decoded so the name matches the file in the assets folder.
            String assetsFilePath = Uri.decode(localFN);
            InputStream stream = _activity.getBaseContext().getAssets().open(assetsFilePath);

            // The opened stream is handed to WebView, which reads the response body from it.
            return new WebResourceResponse(mimeType, "utf-8", stream);
        }catch (IOException e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url){
        // This overload intercepts only below Lollipop, and the WebResourceRequest overload only
        // from Lollipop on, so each request is looked up once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {//Android  5.0之前版本
            WebResourceResponse localResponse = getWebViewResourceResponse(view, url);
            if(localResponse != null){
                return localResponse;
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//Android  5.0及以后版本
            // The request's Uri is turned back into a string so the same fragment matching
            // applies.
            WebResourceResponse localResponse = getWebViewResourceResponse(view, request.getUrl().toString());
            if(localResponse != null){
                return localResponse;
            }
        }
        return super.shouldInterceptRequest(view, request);
    }
}
