// Stand-in for Meta Audience Network's SDK (an ad service, not rebuilt here): only what MetaManager calls.
// show() reports the video completed (the reward earned), then closed.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {

    public RewardedVideoAd(Context context, String placementId) {
    }

    @Override
    void reportShown(RewardedVideoAdListener listener) {
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }
}
