// Stand-in for Meta Audience Network's SDK (an ad service, not rebuilt here): only what MetaManager calls.
// initialize() reports the SDK initialised at once.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    private static boolean _isInitialized = false;

    public static boolean isInitialized(Context context) {
        return _isInitialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static class InitResult {
        private final String _message;

        InitResult(String message) {
            _message = message;
        }

        public String getMessage() {
            return _message;
        }
    }

    public static class InitSettingsBuilder {
        private InitListener _initListener;

        public InitSettingsBuilder withInitListener(InitListener initListener) {
            _initListener = initListener;
            return this;
        }

        public void initialize() {
            _isInitialized = true;
            if (_initListener != null) {
                // The listener runs before initialize() returns and gets a fixed "Initialized"
                // result; the real SDK reports later, once its background setup ends.
                _initListener.onInitialized(new InitResult("Initialized"));
            }
        }
    }
}
