// Stand-in for Meta Audience Network's SDK (an ad service, not rebuilt here): only what MetaManager calls.
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int _errorCode;
    private final String _errorMessage;

    public AdError(int errorCode, String errorMessage) {
        _errorCode = errorCode;
        _errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return _errorCode;
    }

    public String getErrorMessage() {
        return _errorMessage;
    }
}
