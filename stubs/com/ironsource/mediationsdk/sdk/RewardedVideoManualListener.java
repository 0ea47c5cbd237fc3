// Stand-in for IronSource's mediation SDK (an ad service, not rebuilt here): only what IronSourceManager calls.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;

public interface RewardedVideoManualListener {
    void onRewardedVideoAdReady();

    void onRewardedVideoAdLoadFailed(IronSourceError error);

    void onRewardedVideoAdRewarded(Placement placement);

    void onRewardedVideoAdClosed();
}
