/*
 * Declares optional hooks for ad initialization and for banner, interstitial and rewarded ad
 * events. Every method is an empty default, so a listener overrides only the events it handles,
 * and events it does not override are silently ignored.
 */
package com.allelor.shaonvhuanzhuang.meta;

/**
 * Abstract although it has no abstract methods, so it can only be instantiated through a subclass.
 */
public abstract class MetaManagerCallback {
    public void onInitializationComplete() {
    }

    public void onBannerFailedToLoad(int errorCode, String errorMessage) {
    }

    public void onBannerDisplayFailed(int errorCode, String errorMessage) {
    }

    public void onInterstitialFailedToLoad(int errorCode, String errorMessage) {
    }

    public void onInterstitialFailedToShowFullScreenContent(int errorCode, String errorMessage) {
    }

    public void onRewardedFailedToLoad(int errorCode, String errorMessage) {
    }

    public void onRewardedFailedToShowFullScreenContent(int errorCode, String errorMessage, boolean isNotReadyYet) {
    }

    public void onRewardedDismissedFullScreenContent() {
    }

    public void onUserEarnedReward(int rewardAmount, String rewardType) {
    }

    public void onBannerFailedToLoadWithAllTry() {
    }

    public void onInterstitialFailedToLoadWithAllTry() {
    }

    public void onRewardedFailedToLoadWithAllTry() {
    }
}
