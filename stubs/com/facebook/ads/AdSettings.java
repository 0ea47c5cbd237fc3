// Stand-in for Meta Audience Network's SDK (an ad service, not rebuilt here): only what MetaManager calls,
// and the one switch a test may set to make every load answer "no fill".
package com.facebook.ads;

import android.content.Context;

public class AdSettings {

    static boolean noFill = false;

    /** For tests only: true makes every later load answer with AdError.NO_FILL. */
    public static void setNoFillForTesting(boolean answerNoFill) {
        noFill = answerNoFill;
    }

    public static void turnOnSDKDebugger(Context context) {
    }

    public static void setDataProcessingOptions(String[] dataProcessingOptions) {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
